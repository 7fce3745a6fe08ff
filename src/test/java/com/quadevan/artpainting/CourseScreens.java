/*
 * Drives the course page the way a user would for the course tests. pageAs resets the server,
 * signs in, and can place and back-date a VIP order and a course order through order. It then
 * clears recorded dialogs and opens the page through open and build. build keeps a single
 * ActivityController in a field and tears the previous page down before making a new one, so
 * rotate acts on the latest page. The static helpers find the page's fragment, player, lessons and
 * dialogs, read text and HTML from views, fetch lists from the server over HTTP with the saved
 * token, and fake drags with synthetic touch events.
 */
package com.quadevan.artpainting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.aliyun.widget.AliyunVodPlayerView;
import com.quadevan.artpainting.entity.SeacrchEntity;
import com.quadevan.artpainting.fragment.vip.IntroduceFragment;
import com.quadevan.artpainting.info.Contents;
import com.quadevan.artpainting.model.PayModel;
import com.quadevan.artpainting.model.VipModel;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** The course screens as a user drives them, for the course jobs and rules tests. */
public abstract class CourseScreens extends AppTest {
    /**
     * Phone number that every pageAs call signs in with, and whose last order order marks paid.
     */
    protected static final String ACCOUNT = "13800000002";
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); pageAs multiplies the days-ago arguments by
     * it, so 10 days ago is now minus 864000000.
     */
    protected static final long DAY = 86400000L;

    /**
     * Controller of the page built last. build pauses, stops and destroys it before making a new
     * one, and rotate sends configuration changes to it, so rotate needs build or open to have run
     * first.
     */
    private ActivityController<ClassInfoActivity> controller;

    @Before
    public void freshDevice() throws Exception {
        // Runs before each test and grants read and write external storage to the test
        // application, so code that checks these permissions finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A fresh server with a 30-day expiry setting, the user signed in, a 30-day VIP plan and the course
     * paid the given days ago (0: never), and the course page open.
     */
    protected ClassInfoActivity pageAs(String courseId, long vipDaysAgo, long boughtDaysAgo) throws Exception {
        // Reset first, so orders and settings from an earlier case in the same test are gone
        // before the expiry code and the sign-in are set up again.
        server.reset();
        server.setCodes("课程过期时间", "30");
        signIn(ACCOUNT, "123456");
        // One timestamp serves both orders, so a case with VIP 40 days ago and course 5 days ago
        // places the two paid times exactly 35 days apart.
        long now = System.currentTimeMillis();
        // Zero or a negative value places no VIP order at all.
        if (vipDaysAgo > 0) {
            VipModel vip = new VipModel(RuntimeEnvironment.getApplication());
            // The order goes through the app's own VipModel and is then stamped paid vipDaysAgo
            // days before now; with 40 the paid time is now minus 40 × 86400000 = now minus
            // 3456000000 ms.
            order(vip, () -> vip.bayVip(1, "v1", "alipay"), now - vipDaysAgo * DAY);
        }
        if (boughtDaysAgo > 0) {
            PayModel pay = new PayModel(RuntimeEnvironment.getApplication());
            // Same pattern for the course, placed for courseId, so the course bought can differ
            // from c13, as in the rules test's c01 case.
            order(pay, () -> pay.buyCourse(1, courseId, "alipay"), now - boughtDaysAgo * DAY);
        }
        // Forgets dialogs recorded so far, so a later ShadowDialog.getLatestDialog finds only
        // dialogs the newly opened page shows.
        ShadowDialog.reset();
        return open(courseId);
    }

    /** The app places the order; test code marks it paid at the given time. */
    protected void order(BaseModel model, Runnable place, long paidAt) {
        // A one-element array, because the anonymous listener can only change state through an
        // effectively final variable. Each of the three callbacks sets it, so a failure or
        // network-error reply also ends the wait.
        boolean[] answered = {false};
        model.setViewDataLisener(new ViewDataLisener() {
            @Override
            public void onViewResponse(int code, String json, File file) {
                answered[0] = true;
            }

            @Override
            public void onViewFailure(int code, int status, IOException e) {
                answered[0] = true;
            }

            @Override
            public void onViewNetWorkError(int code) {
                answered[0] = true;
            }
        });
        // Runs only after the listener is in place, so no reply can arrive unobserved.
        place.run();
        waitFor(() -> answered[0]);
        // Once a reply has come, the server's last order for ACCOUNT is the one just placed; it is
        // stamped paid at paidAt instead of now.
        server.markPaid(server.lastOrderId(ACCOUNT), paidAt);
    }

    /** Pays on the pay screen the page has just opened: a free course's order is paid at once. */
    protected void payFree(ClassInfoActivity page) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so this must be the first read of
        // started screens after the page asks for the pay screen.
        Intent toPay = shadowOf(page).getNextStartedActivity();
        Activity pay = AppStart.start(toPay);
        tap(pay.findViewById(R.id.tv_submit));
        waitFor(pay::isFinishing);
        // Hands result code 102 with no data back to the page, as the pay screen's answer. The
        // wait then ends once the page hides its buy button re_goumai.
        shadowOf(page).receiveResult(toPay, 102, null);
        waitFor(() -> !shown(intro(page).getView(), R.id.re_goumai));
    }

    /** The screen the activity has asked for last. */
    protected static String started(Activity from) {
        // Consumes the next started intent; if nothing was started, the null intent makes this
        // throw NullPointerException.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * setup takes the new page through create, start, resume and visible. Any earlier page is torn
     * down first, so only one course page is alive at a time, and the course id travels in the
     * "id" extra.
     */
    protected ClassInfoActivity build(String courseId) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassInfoActivity.class);
        intent.putExtra("id", courseId);
        controller = Robolectric.buildActivity(ClassInfoActivity.class, intent).setup();
        return controller.get();
    }

    /** Opens the course page and waits until lesson 1 is ready to play and every reply has come. */
    protected ClassInfoActivity open(String courseId) throws Exception {
        ClassInfoActivity page = build(courseId);
        // Waits on the player itself reaching Prepared, so a test may press play at once.
        waitFor(() -> player(page).getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared);
        waitForReplies();
        return page;
    }

    /**
     * The leading "+" adds the qualifier, for example "land", to the current ones. The page then
     * gets a configuration change built from the updated resources.
     */
    protected void rotate(String orientation) {
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
    }

    protected static IntroduceFragment intro(ClassInfoActivity page) {
        // Looks the fragment up by the tag "introduce"; if it isn't added this returns null and
        // callers fail with NullPointerException.
        return (IntroduceFragment) page.getSupportFragmentManager().findFragmentByTag("introduce");
    }

    protected static AliyunVodPlayerView player(ClassInfoActivity page) {
        return page.findViewById(R.id.video_view);
    }

    protected static View playButton(ClassInfoActivity page) {
        return player(page).getControlView().getPlayStateBtn();
    }

    /**
     * Scrolls and idles first because findViewHolderForAdapterPosition only returns holders that
     * are laid out. Positions count from 0, so 1 is the second lesson.
     */
    protected static void tapLesson(ClassInfoActivity page, int position) {
        RecyclerView lessons = intro(page).getView().findViewById(R.id.recycler);
        lessons.scrollToPosition(position);
        idle();
        tap(lessons.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The courses of the user's study logs on the server. */
    protected static List<String> studyLogs() {
        return courseIds("app/learnLogApi/auth/findEntityListApp.app");
    }

    /**
     * Expects a reply shaped {data: {list: [{courseId: ...}, ...]}} and returns each row's
     * courseId in order; if data or list is missing, it throws.
     */
    protected static List<String> courseIds(String path) {
        List<String> ids = new ArrayList<>();
        for (JsonElement row : new JsonParser().parse(get(path)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list")) {
            ids.add(row.getAsJsonObject().get("courseId").getAsString());
        }
        return ids;
    }

    /**
     * Blocking GET to Contents.SERVICE_IP plus path, sending the saved token, or an empty string
     * if none, in a "token" header. try-with-resources closes the response, and an IOException is
     * rethrown unchecked so callers need no throws clause.
     */
    protected static String get(String path) {
        Request request = new Request.Builder().url(Contents.SERVICE_IP + path)
                .header("token", (String) SharedPreferencesUtils.getParam("token", "")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Casts the adapter to BaseRecyclerViewAdapter and each row to a search list bean; a list
     * holding any other row type fails with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected static List<String> names(RecyclerView courses) {
        List<String> names = new ArrayList<>();
        for (Object bean : ((BaseRecyclerViewAdapter<Object>) courses.getAdapter()).getData()) {
            names.add(((SeacrchEntity.DataBean.ListBean) bean).getCourseName());
        }
        return names;
    }

    /**
     * Takes the first shown TextView of each attached child in child order, so only rows currently
     * laid out are read, not the whole adapter.
     */
    protected static List<String> texts(View list) {
        idle();
        List<String> out = new ArrayList<>();
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) allTexts(rv.getChildAt(i)).get(0)).getText().toString());
        }
        return out;
    }

    protected static String html(View root) {
        // Text of the last loadDataWithBaseURL on web_view, or an empty string when nothing was
        // loaded, so an empty page compares instead of throwing.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) root.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        return loaded == null ? "" : loaded.data;
    }

    protected static boolean shown(View root, int id) {
        // isShown is true only when the view and all its ancestors are visible and attached, so a
        // child of a hidden parent counts as not shown.
        return root.findViewById(id).isShown();
    }

    protected static View dialogView() {
        // Idles first so a dialog opened by a preceding tap is recorded; throws if no dialog was
        // shown since the last ShadowDialog.reset.
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected static String dialogText(int id) {
        return ((TextView) dialogView().findViewById(id)).getText().toString();
    }

    /**
     * Sends a down at the view's centre, ten moves of dy/10 each 10 ms apart, then an up at dy
     * after 120 ms. With dy = 300 the moves reach 30, 60 and so on up to 300 pixels below the
     * centre.
     */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /**
     * Every shown TextView under root whose text matches exactly, in depth-first order.
     */
    protected static List<View> all(View root, String text) {
        List<View> out = new ArrayList<>();
        for (View v : allTexts(root)) {
            if (text.equals(((TextView) v).getText().toString())) {
                out.add(v);
            }
        }
        return out;
    }

    /**
     * Depth-first walk keeping TextViews that are shown, so text inside hidden parents is skipped.
     * Subclasses such as EditText and CheckedTextView count too.
     */
    protected static List<View> allTexts(View v) {
        List<View> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(allTexts(g.getChildAt(i)));
            }
        }
        return out;
    }
}

