package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.quadevan.artpainting.payment.alipay.Alipay;
import com.quadevan.artpainting.payment.weixin.WXPay;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInsTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PayTask.payer = null;
        WXAPIFactory.payer = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void refreshLayoutCallsListenersOnPullAndEndsWhenTold() {
        final SmartRefreshLayout refresh = new SmartRefreshLayout(activity);
        View content = new View(activity);
        refresh.addView(content, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(refresh);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                events.add("refresh");
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                events.add("more");
            }
        });
        idle();
        drag(refresh, 50, 20, 50, 400);
        assertEquals(Arrays.asList("refresh"), events);
        assertTrue(content.getTranslationY() > 0);
        drag(refresh, 50, 20, 50, 400);
        assertEquals(1, events.size());
        refresh.finishRefresh(true);
        idle();
        assertEquals(0f, content.getTranslationY(), 0f);
        drag(refresh, 50, 400, 50, 20);
        assertEquals(Arrays.asList("refresh", "more"), events);
        refresh.finishLoadMore(true);
        idle();
        refresh.setEnableLoadMore(false);
        drag(refresh, 50, 400, 50, 20);
        assertEquals(2, events.size());
    }

    @Test
    public void swipeMenuOpensToItsClickableMenuAndCloses() {
        SwipeMenuLayout row = new SwipeMenuLayout(activity);
        row.addView(new TextView(activity), new ViewGroup.LayoutParams(-1, 100));
        Button del = new Button(activity);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("del");
            }
        });
        row.addView(del, new ViewGroup.LayoutParams(120, -1));
        FrameLayout root = new FrameLayout(activity);
        root.addView(row, new FrameLayout.LayoutParams(-1, -2));
        activity.setContentView(root);
        idle();
        drag(row, 250, 50, 20, 50);
        idle();
        assertEquals(120, row.getScrollX());
        assertEquals(100, del.getHeight());
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() - 60;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 50, 0));
        idle();
        assertEquals(Arrays.asList("del"), events);
        row.smoothClose();
        idle();
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void bannerPagesItemsThroughHoldersAndTurns() {
        MZBannerView<String> banner = new MZBannerView<>(activity);
        activity.setContentView(banner);
        banner.setPages(Arrays.asList("a", "b", "c"), new MZHolderCreator<MZViewHolder<String>>() {
            @Override
            public MZViewHolder<String> createViewHolder() {
                return new MZViewHolder<String>() {
                    private TextView view;

                    @Override
                    public View createView(Context context) {
                        view = new TextView(context);
                        return view;
                    }

                    @Override
                    public void onBind(Context context, final int position, final String data) {
                        view.setText(data);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                events.add(position + data);
                            }
                        });
                    }
                };
            }
        });
        banner.start();
        idle();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("b".contentEquals(((TextView) pager.getChildAt(i)).getText())) pager.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList("1b"), events);
    }

    @Test
    public void updateIsAskedThroughHttpManagerOfferedAndDownloaded() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String body = ex.getRequestURI().getPath().endsWith(".apk") ? "APKBYTES"
                        : "{\"update\":\"Yes\",\"new_version\":\"2.0\",\"apk_file_url\":\"" + base
                        + "new.apk\",\"update_log\":\"log\",\"target_size\":\"1M\",\"constraint\":false,\"version\":\""
                        + new java.util.Scanner(ex.getRequestBody()).useDelimiter("\\A").next() + "\"}";
                ex.sendResponseHeaders(200, body.length());
                OutputStream out = ex.getResponseBody();
                out.write(body.getBytes());
                out.close();
            }
        });
        server.start();
        try {
            final String[] answer = new String[1];
            final File[] file = new File[1];
            HttpManager http = new HttpManager() {
                @Override
                public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack) {
                }

                @Override
                public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
                    OkHttpUtils.post().addHeader("token", "t").url(url).params(params).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.onError(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            answer[0] = response;
                            callBack.onResponse(response);
                        }
                    });
                }

                @Override
                public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
                    OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, fileName) {
                        @Override
                        public void inProgress(float progress, long total, int id) {
                            callback.onProgress(progress, total);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callback.onError(e.getMessage());
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            file[0] = response;
                            callback.onResponse(response);
                        }

                        @Override
                        public void onBefore(okhttp3.Request request, int id) {
                            callback.onBefore();
                        }
                    });
                }
            };
            Map<String, String> params = new java.util.HashMap<>();
            params.put("version", "1.0");
            new UpdateAppManager.Builder().setActivity(activity).setPost(true).setHttpManager(http)
                    .setUpdateUrl(base + "check").setParams(params).build()
                    .checkNewApp(new UpdateCallback() {
                        @Override
                        public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                            events.add("new");
                            updateAppManager.showDialogFragment();
                        }
                    });
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !events.isEmpty();
                }
            });
            assertTrue(answer[0].contains("version=1.0"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return file[0] != null;
                }
            });
            assertEquals("new.apk", file[0].getName());
            assertEquals(8, file[0].length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void paymentAnswersCancelledUnlessTestCodeSaysPaid() throws Exception {
        final String payParams = "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":1700000000,\"sign\":\"s\"}";
        pay(payParams);
        assertEquals(Arrays.asList("ali cancel", "wx cancel"), events);

        events.clear();
        final List<String> handed = new ArrayList<>();
        PayTask.payer = new PayTask.Payer() {
            @Override
            public String pay(String orderInfo) {
                handed.add(orderInfo);
                return "9000";
            }
        };
        WXAPIFactory.payer = new WXAPIFactory.Payer() {
            @Override
            public int pay(PayReq req) {
                handed.add(req.appId + "/" + req.packageValue + "/" + req.timeStamp);
                return 0;
            }
        };
        pay(payParams);
        assertEquals(Arrays.asList("ali success", "wx success"), events);
        assertEquals(Arrays.asList("order=1", "wx1/Sign=WXPay/1700000000"), handed);

        events.clear();
        WXPay.getInstance(activity, "wx1").doPay("{}", wxCallback());
        idle();
        assertEquals(Arrays.asList("wx error " + WXPay.ERROR_PAY_PARAM), events);
    }

    private void pay(String wxParams) throws Exception {
        final int before = events.size();
        Alipay.getInstance(activity).doPay("order=1", new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                events.add("ali success");
            }

            @Override
            public void onDealing() {
                events.add("ali dealing");
            }

            @Override
            public void onError(int error_code) {
                events.add("ali error " + error_code);
            }

            @Override
            public void onCancel() {
                events.add("ali cancel");
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() > before;
            }
        });
        WXPay.getInstance(activity, "wx1").doPay(wxParams, wxCallback());
        idle();
    }

    private WXPay.WXPayResultCallBack wxCallback() {
        return new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                events.add("wx success");
            }

            @Override
            public void onError(int error_code) {
                events.add("wx error " + error_code);
            }

            @Override
            public void onCancel() {
                events.add("wx cancel");
            }
        };
    }

    @Test
    public void shareReachesTheListenerAsCancelled() {
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        sp.setTitle("t");
        cn.sharesdk.framework.Platform qq = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.tencent.qq.QQ.NAME);
        qq.setPlatformActionListener(new cn.sharesdk.framework.PlatformActionListener() {
            @Override
            public void onComplete(cn.sharesdk.framework.Platform platform, int i, java.util.HashMap<String, Object> hashMap) {
                events.add("complete");
            }

            @Override
            public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
                events.add("error");
            }

            @Override
            public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
                events.add("cancel");
            }
        });
        qq.share(sp);
        idle();
        assertEquals(Arrays.asList("cancel"), events);
    }
}
