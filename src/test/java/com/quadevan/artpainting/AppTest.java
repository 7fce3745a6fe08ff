package com.quadevan.artpainting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.lorleria.qyuilib.network.QyFileOkhttp;
import com.lorleria.qyuilib.network.QyOkhttp;
import com.lorleria.qyuilib.util.GsonUtil;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.aliyun.view.download.DownloadDataProvider;
import com.quadevan.artpainting.aliyun.widget.AliyunScreenMode;
import com.quadevan.artpainting.entity.RegisterEntity;
import com.quadevan.artpainting.info.Contents;
import com.quadevan.artpainting.util.DownloadCacheUtil;
import com.quadevan.artpainting.util.classinfo.AliyunPlayerVideoUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server stand-in in-process, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.shared();
        server.reset();
        // Each test is a new process with a new Application: what the app keeps in statics with the
        // first Application's context is made again; the download manager that MyAppliction set up
        // keeps its configuration but not the last test's listeners and items.
        setStatic(QyOkhttp.class, "instence", null);
        setStatic(QyFileOkhttp.class, "instence", null);
        setStatic(DownloadCacheUtil.class, "instence", null);
        setStatic(DownloadDataProvider.class, "singleton", null);
        AliyunPlayerVideoUtil.currentScreenMode = AliyunScreenMode.Small;
        AliyunDownloadManager manager = AliyunDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        for (String items : new String[]{"listeners", "medias"}) {
            Field field = AliyunDownloadManager.class.getDeclaredField(items);
            field.setAccessible(true);
            ((List<?>) field.get(manager)).clear();
        }
        // ButterKnife's click debounce, which a test may leave switched off, starts on.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper's due tasks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, letting the HTTP calls in the background finish. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Runs the main looper until every request of the app's HTTP client has been answered. */
    protected static void waitForReplies() throws Exception {
        Field field = QyOkhttp.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        waitFor(() -> client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** A tap, and the frame after it: ButterKnife's click listeners ignore taps until a posted runnable runs. */
    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Taps the view that shows the text (or its clickable parent). */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The shown TextView with exactly this text. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts an activity with the given extras, as another screen's mystartActivity does. */
    protected static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen that the given one has asked for last, as the system would. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no screen started");
        }
        return AppStart.start(intent);
    }

    /** Logs the account in on the server and saves the user as LoginActivity does after its login. */
    protected static void signIn(String account, String password) throws Exception {
        Request request = new Request.Builder().url(Contents.POST_LOGIN)
                .post(new FormBody.Builder().add("account", account).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            RegisterEntity entity = GsonUtil.BeanFormToJson(response.body().string(), RegisterEntity.class);
            LoginActivity.saveUserInfo(entity.getData().getUser());
        }
    }
}
