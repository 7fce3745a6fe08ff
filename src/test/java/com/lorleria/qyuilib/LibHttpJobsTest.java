/*
 * Runs BaseModel's GET, POST, download and upload calls against an HttpServer on a loopback port.
 * The server's single handler echoes back the method, the raw query, the decoded body and the
 * api-version and token headers. Each test gives its requests distinct integer codes. Recorder
 * files every callback under that code, so a test waits on Recorder.done and then checks the
 * recorded text, file, status or progress. Some paths trigger edge cases: /drop closes its first
 * connection unanswered, /missing answers 404, /cut announces one byte more than it sends, and
 * /work.bin returns 10240 zero bytes.
 */
package com.lorleria.qyuilib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.network.QyFileOkhttp;
import com.lorleria.qyuilib.network.QyOkhttp;
import com.lorleria.qyuilib.network.QyOkhttpUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.AppTest;
import com.quadevan.artpainting.activit.login.ExitActivity;
import com.quadevan.artpainting.info.Contents;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's HTTP layer as a caller uses it: a BaseModel under MyAppliction's configuration,
 * against a local server that echoes what it received (and the server stand-in for the 401).
 */
public class LibHttpJobsTest extends AppTest {

    /**
     * Created in setUp and stopped in stopHttp, so each test gets its own server on its own port.
     */
    private HttpServer http;
    private String base;
    /**
     * Request lines in the form "METHOD path api-version". The list is synchronized because the
     * handler adds to it on a server thread while the test thread reads it. The first, dropped
     * /drop request is never added.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    private Application app;
    private BaseModel model;
    private final Recorder recorder = new Recorder();
    /**
     * Counts arrivals at /drop; only the first arrival, when the counter is 0, is closed without a
     * reply.
     */
    private final AtomicInteger drops = new AtomicInteger();

    /** Collects what BaseModel hands the screen, by request code. */
    static class Recorder implements ViewDataLisener, BaseModel.ProgressLisener {
        /**
         * texts and files are written together by onViewResponse, so a reply that carries no file
         * stores null under its code.
         */
        final Map<Integer, String> texts = new HashMap<>();
        final Map<Integer, File> files = new HashMap<>();
        /**
         * HTTP status per code from onViewFailure; the tests expect -1 when the connection failed
         * or the reply was cut short.
         */
        final Map<Integer, Integer> failures = new HashMap<>();
        /**
         * Every progress value for a code in arrival order, so a test can check that the last one
         * is 100.
         */
        final Map<Integer, List<Integer>> progress = new HashMap<>();
        /**
         * Codes reported through onViewNetWorkError, in call order.
         */
        final List<Integer> offline = new ArrayList<>();

        @Override
        public void onViewResponse(int code, String text, File file) {
            texts.put(code, text);
            files.put(code, file);
        }

        @Override
        public void onViewNetWorkError(int code) {
            offline.add(code);
        }

        @Override
        public void onViewFailure(int code, int httpCode, IOException e) {
            failures.put(code, httpCode);
        }

        @Override
        public void OnProgress(int code, int value) {
            progress.computeIfAbsent(code, k -> new ArrayList<>()).add(value);
        }

        /**
         * Counts a response or a failure; a no-network report does not mark a code as done.
         */
        boolean done(int code) {
            return texts.containsKey(code) || failures.containsKey(code);
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default is
        // used.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The body is read for every path before the /drop check.
            String body = read(ex.getRequestBody());
            // getAndIncrement returns 0 only on the first /drop request, so a repeat of the same
            // request gets a normal echo.
            if (path.equals("/drop") && drops.getAndIncrement() == 0) {
                // Closing without sendResponseHeaders ends the connection before any reply reaches
                // the client.
                ex.close();
                return;
            }
            seen.add(ex.getRequestMethod() + " " + path + " " + ex.getRequestHeaders().getFirst("api-version"));
            // Only /missing answers 404; every other path, /cut and /drop included, answers 200.
            int status = path.equals("/missing") ? 404 : 200;
            // For example, GET /list?page=1 with header token t1 echoes "GET page=1  api-version=1
            // token=t1". The double space comes from the empty body.
            byte[] out = path.equals("/work.bin") ? new byte[10 * 1024]
                    : (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + URLDecoder.decode(body, "UTF-8")
                    + " api-version=" + ex.getRequestHeaders().getFirst("api-version")
                    + " token=" + ex.getRequestHeaders().getFirst("token")).getBytes(StandardCharsets.UTF_8);
            // For /cut the announced Content-Length is one larger than the bytes written, so the
            // client sees the stream end early.
            ex.sendResponseHeaders(status, path.equals("/cut") ? out.length + 1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        // The trailing slash lets tests append paths such as "list" directly.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        app = RuntimeEnvironment.getApplication();
        // Built on the Application; the permission test builds a second model on an Activity.
        model = new BaseModel(app);
        model.setViewDataLisener(recorder);
        model.setProgressLisener(recorder);
    }

    @After
    public void stopHttp() {
        http.stop(0);
    }

    /**
     * Reads to the end of the stream and decodes the bytes as UTF-8; the loop stops once read
     * returns 0 or -1.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Reads a static field named okHttpClient from the given class by reflection; get(null) needs
     * the field to be static. The tests use it to reach the client's cache and connection pool.
     */
    private static OkHttpClient client(Class<?> owner) throws Exception {
        Field field = owner.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        return (OkHttpClient) field.get(null);
    }

    /**
     * Grants both storage permissions on the shadow application before any download or upload made
     * through the Application-based model.
     */
    private void grantFiles() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void getAndPostCarryTheGlobalHeaderAndComeBackByCode() {
        // The GET puts page=1 in the query and sends token t1 as a header. The POST sends name as
        // a form body with no headers, so its token echoes as null. Neither call sets api-version,
        // yet both replies show api-version=1.
        model.exectGet(1, base + "list", map("page", "1"), map("token", "t1"));
        model.exectPost(2, base + "save", map("name", "素描"), null);
        waitFor(() -> recorder.done(1) && recorder.done(2));

        assertEquals("GET page=1  api-version=1 token=t1", recorder.texts.get(1));
        assertEquals("POST null name=素描 api-version=1 token=null", recorder.texts.get(2));
        assertNull(recorder.files.get(1));
    }

    @Test
    public void fileDownloadAndUploadReportProgressAndCarryTheGlobalHeader() throws Exception {
        grantFiles();
        File dir = new File(app.getFilesDir(), "down");
        // A null file name lets the name come from the URL, which gives down/work.bin as checked
        // below.
        model.exectDownFileGet(3, base + "work.bin", null, null, dir.getPath(), null);
        waitFor(() -> recorder.done(3));

        assertEquals("下载完成", recorder.texts.get(3));
        assertEquals(new File(dir, "work.bin"), recorder.files.get(3));
        assertEquals(10 * 1024, recorder.files.get(3).length());
        List<Integer> down = recorder.progress.get(3);
        // Only the final progress value is checked, and it must be 100.
        assertEquals(100, (int) down.get(down.size() - 1));
        // The logged line shows that the download carried api-version 1 as well.
        assertTrue(seen.contains("GET /work.bin 1"));

        File picture = new File(app.getFilesDir(), "head.png");
        Files.write(picture.toPath(), "作品图".getBytes(StandardCharsets.UTF_8));
        HashMap<String, File> files = new HashMap<>();
        files.put("key", picture);
        // The multipart body is echoed back decoded, so the reply text contains the form field
        // name, the file name and the file content.
        model.exectUpFile(4, base + "commonApi/updateFile.app", null, map("token", "t1"), files);
        waitFor(() -> recorder.done(4));

        String echo = recorder.texts.get(4);
        assertTrue(echo, echo.contains("name=\"key\"; filename=\"head.png\""));
        assertTrue(echo, echo.contains("作品图"));
        assertTrue(echo, echo.endsWith("api-version=1 token=t1"));
        List<Integer> up = recorder.progress.get(4);
        assertEquals(100, (int) up.get(up.size() - 1));

        // The server drops the kept-alive connection before it answers; OkHttp sends the upload again.
        model.exectUpFile(13, base + "drop", null, null, files);
        waitFor(() -> recorder.done(13));
        assertTrue(recorder.texts.get(13), recorder.texts.get(13).contains("作品图"));
    }

    @Test
    public void clearingTheHttpCachesKeepsTheAppsOwnFiles() throws Exception {
        // Caching is switched on for this test and switched off again in finally, so later tests
        // run without a cache.
        QyOkhttpUtil.getConfig().setCache(true);
        try {
            File work = new File(app.getFilesDir(), "down/work.bin");
            grantFiles();
            model.exectGet(14, base + "list", null, null);
            model.exectDownFileGet(15, base + "work.bin", null, null, work.getParent(), null);
            waitFor(() -> recorder.done(14) && recorder.done(15));
            // Deleting the cache of each client must leave the downloaded file under the app's
            // files directory in place.
            client(QyOkhttp.class).cache().delete();
            client(QyFileOkhttp.class).cache().delete();
            assertTrue(work.exists());
        } finally {
            QyOkhttpUtil.getConfig().setCache(false);
        }
    }

    @Test
    public void unauthorisedAnswerSendsTheExitBroadcastAndReachesTheCaller() {
        // A signed-in user whose token the server no longer knows.
        SharedPreferencesUtils.setParam("token", "stale");
        model.exectPost(5, Contents.POST_USER_INFO, null, null);
        waitFor(() -> recorder.done(5));
        // Runs queued main-thread work so that the start of the exit screen is recorded before it
        // is checked.
        idle();

        // The 401 reaches the caller as an ordinary failure and also starts ExitActivity.
        assertEquals(401, (int) recorder.failures.get(5));
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        grantFiles();
        // Repeats the check on the download path, which goes through the QyFileOkhttp client, and
        // it must start ExitActivity too.
        model.exectDownFileGet(6, Contents.POST_USER_INFO, null, null, app.getFilesDir().getPath(), "info");
        waitFor(() -> recorder.done(6));
        idle();
        assertEquals(401, (int) recorder.failures.get(6));
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- rules and error paths ----

    @Test
    public void httpErrorsReachTheCallerWithTheirStatus() {
        grantFiles();
        // Both the GET and the download report a 404 through onViewFailure with that status, not
        // through onViewResponse.
        model.exectGet(7, base + "missing", null, null);
        model.exectDownFileGet(8, base + "missing", null, null, app.getFilesDir().getPath(), "x");
        waitFor(() -> recorder.done(7) && recorder.done(8));

        assertEquals(404, (int) recorder.failures.get(7));
        assertEquals(404, (int) recorder.failures.get(8));
        // Nothing is listening on port 1 here, so the connection fails, no HTTP status exists and
        // the failure carries -1.
        model.exectGet(9, "http://127.0.0.1:1/closed", null, null);
        waitFor(() -> recorder.done(9));
        assertEquals(-1, (int) recorder.failures.get(9));
        // The connection closes one byte short of the reply.
        model.exectGet(18, base + "cut", null, null);
        waitFor(() -> recorder.done(18));
        assertEquals(-1, (int) recorder.failures.get(18));
    }

    @Test
    public void errorRepliesGiveTheirConnectionBack() throws Exception {
        // A 404 for a GET and then for a POST to the same host, each awaited before the next.
        model.exectGet(16, base + "missing", null, null);
        waitFor(() -> recorder.done(16));
        model.exectPost(17, base + "missing", null, null);
        waitFor(() -> recorder.done(17));
        ConnectionPool pool = client(QyOkhttp.class).connectionPool();
        // Once both error replies have returned their connection, the pool holds exactly one
        // connection, and it is idle.
        waitFor(() -> pool.idleConnectionCount() == 1 && pool.connectionCount() == 1);
    }

    @Test
    public void withoutNetworkTheCallerIsToldAtOnceAndNothingIsSent() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes BaseModel treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        // Offline, each exect call returns null at once and reports its code through
        // onViewNetWorkError in call order.
        assertNull(model.exectPost(10, base + "save", null, null));
        assertNull(model.exectUpFile(11, base + "upload", null, null, new HashMap<String, File>()));
        assertEquals(Integer.valueOf(10), recorder.offline.get(0));
        assertEquals(Integer.valueOf(11), recorder.offline.get(1));
        assertTrue(seen.isEmpty());
    }

    @Test
    public void deniedFilePermissionStopsTheDownloadWithAToast() {
        // A model built on an Activity starts PermissionActivity from that activity, as the next
        // lines depend on.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseModel screenModel = new BaseModel(activity);
        screenModel.setViewDataLisener(recorder);
        screenModel.exectDownFileGet(12, base + "work.bin", null, null, app.getFilesDir().getPath(), null);

        // The started intent is passed to the builder so that PermissionActivity handles the same
        // request.
        Activity ask = Robolectric.buildActivity(com.lorleria.qyuilib.permission.PermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        // Every requested permission is answered as denied.
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        // A denial shows only the toast: no request reaches the server and the recorder receives
        // no callback.
        assertEquals("请在设置中打开必要权限", ShadowToast.getTextOfLatestToast());
        assertTrue(seen.isEmpty());
        assertTrue(recorder.texts.isEmpty() && recorder.failures.isEmpty());
    }
}
