package com.quadevan.artpainting;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.fragment.main.MyFragment;
import com.quadevan.artpainting.info.Contents;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the my-tab tests: the tab as a user reaches it, pulls, taps and the server's own endpoints. */
public abstract class MyTabTest extends AppTest {

    protected static final String USER = "13800000001";

    /**
     * Launches the app with the user signed in and taps the "我的" tab; returns the tab once it shows the user and
     * every reply the launch and the tap asked for has been handled.
     */
    protected MyFragment myTab() throws Exception {
        FragmentActivity main = (FragmentActivity) AppStart.launch();
        click(main.findViewById(R.id.menu_bottom), "我的");
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("my");
        waitFor(() -> !text(my.getView(), R.id.tv_user_name).isEmpty() && contentShown(my.getView()));
        waitForReplies();
        return my;
    }

    /** True once the ContentLayout of the screen shows its content (not loading, error or login). */
    protected static boolean contentShown(View root) {
        ContentLayout layout = root.findViewById(R.id.content_layout);
        return layout.isShowContent() && !root.findViewById(R.id.ll_error_data).isShown();
    }

    /** Drops the screens started so far, so that next() gives the one the following tap starts. */
    protected static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            idle();
        }
    }

    /** The system's part when a screen started for a result finishes: hands its result to the one that started it. */
    protected static void returnResult(Activity child, Activity parent) {
        assertEquals(true, child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** A finger pulling the list down at its top (refresh) or up at its end (load more). */
    protected static void pull(View refresh, boolean down) {
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        float step = down ? 20 : -20;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + step, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + step * 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + step * 10, 0));
        idle();
    }

    /** The signed-in user's token, as the app saved it. */
    protected static String token() {
        return (String) SharedPreferencesUtils.getParam("token", "");
    }

    /** Posts a form to one of the server's own endpoints with the user's token. */
    protected static String post(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(Contents.SERVICE_IP + path).header("token", token())
                .post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Collects the courses, as their pages' collect button does. */
    protected static void collect(String... courseIds) {
        for (String id : courseIds) {
            post("app/userCollectApi/auth/changeEntitApp.app", "objId", id);
        }
    }

    /** Saves a study log of each course, as playing one of its lessons does (the last one first in the log). */
    protected static void study(String... courseIds) {
        for (String id : courseIds) {
            post("app/learnLogApi/auth/changeEntitApp.app", "indentId", id);
        }
    }

    /** The texts of a view under each row of a list. */
    protected static List<String> rows(ViewGroup recycler, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView view = recycler.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The course names of a list screen's rows, as its adapter holds them. */
    protected static List<String> names(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        try {
            for (Object bean : ((BaseRecyclerViewAdapter<?>) recycler.getAdapter()).getData()) {
                names.add((String) bean.getClass().getMethod("getCourseName").invoke(bean));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /** The row of a list that shows the course. */
    protected static View row(RecyclerView recycler, String name) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (name.equals(text(row, R.id.tv_item_name)) && row.isShown()) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
