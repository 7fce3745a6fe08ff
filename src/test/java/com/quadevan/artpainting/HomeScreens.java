package com.quadevan.artpainting;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.entity.SeacrchEntity;
import com.quadevan.artpainting.info.Contents;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the home tab's tests share: opening the main screen, finding, tapping and pulling views. */
public abstract class HomeScreens extends AppTest {

    protected static final String USER = "13800000001";

    /** The main screen for this account (signed in, from the launcher), or for a guest (null). */
    protected MainActivity main(String account) throws Exception {
        if (account == null) {
            return start(MainActivity.class, null);
        }
        signIn(account, "123456");
        return (MainActivity) AppStart.launch();
    }

    /** The home tab's view, once its page has loaded. */
    protected static View home(MainActivity main) {
        View home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home").getView();
        loaded(home);
        return home;
    }

    /** Waits until the screen's ContentLayout has left its loading state. */
    protected static void loaded(View root) {
        ContentLayout content = root.findViewById(R.id.content_layout);
        waitFor(content::isShowContent);
        idle();
    }

    protected static void loaded(Activity activity) {
        loaded(activity.getWindow().getDecorView());
    }

    /** The shown TextView with exactly this text. */
    protected static TextView text(View root, String text) {
        TextView found = find(root, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    /** Taps the view with this id (or, with a text, the one of that id holding the text). */
    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void tap(View root, String text, int id) {
        View view = text(root, text);
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Touches the screen at the middle of the view, as a finger would: what is shown on top there gets the tap. */
    protected static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Taps page `position` of a banner (an MZBannerView). */
    protected static void tapBanner(View banner, int position) {
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        pager.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }

    /** Scrolls the list to its top and pulls the refresh layout down (refresh), or to its end and up (load more). */
    protected static void pull(View refresh, boolean down) {
        RecyclerView list = refresh.findViewById(R.id.recycler);
        list.scrollToPosition(down ? 0 : list.getAdapter().getItemCount() - 1);
        idle();
        int slop = ViewConfiguration.get(refresh.getContext()).getScaledTouchSlop();
        int reach = (int) (200 * refresh.getResources().getDisplayMetrics().density) * (down ? 1 : -1);
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        float[] ys = {y, y + (down ? 1 : -1) * (slop + 2), y + (down ? 1 : -1) * (slop + 2) + reach};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[Math.min(i, 2)], 0);
            refresh.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** The course names a course list (ClassListActivity, SearcherActivity) holds. */
    @SuppressWarnings("unchecked")
    protected static List<String> courses(View root) {
        RecyclerView list = root.findViewById(R.id.recycler);
        List<String> names = new ArrayList<>();
        for (SeacrchEntity.DataBean.ListBean bean
                : ((BaseRecyclerViewAdapter<SeacrchEntity.DataBean.ListBean>) list.getAdapter()).getData()) {
            names.add(bean.getCourseName());
        }
        return names;
    }

    protected static List<String> courses(Activity activity) {
        return courses(activity.getWindow().getDecorView());
    }

    /** Hands a finished screen's result back to the one that started it, as the system does. */
    protected static void back(Activity from, Activity to) {
        from.onBackPressed();
        idle();
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** Reads the user's notices on the server, as another device of the user would. */
    protected static void readNotices(String token) throws Exception {
        Request request = new Request.Builder().url(Contents.GET_GONGGAO_LIST).header("token", token)
                .post(new FormBody.Builder().add("pageIndex", "1").add("pageSize", "100").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            response.body().string();
        }
    }
}
