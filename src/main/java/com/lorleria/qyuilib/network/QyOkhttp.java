/*
 * Runs asynchronous GET and form-POST requests through one shared OkHttpClient and delivers each
 * result to a listener on the main thread. getInstence creates the single instance lazily, and its
 * constructor builds the client from the static QyOkhttpConfig, so the timeout, the SSL name and
 * the cache switch must be set before the first getInstence call. The config's headers and cache
 * flag are read again for every request. The public exect*Mathed methods pass to exectGet or
 * exectPost, which build and enqueue the Request and route every outcome to onQyResponse or
 * onQyFailure, both of which post to a main-looper Handler.
 */
package com.lorleria.qyuilib.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.lorleria.qyuilib.interfaces.NetWorkCallBackLisener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 联网工具类
 */
public class QyOkhttp {
    /**
     * Context passed to the first getInstence call; it is kept for the life of the singleton and
     * used for the cache directory, the SSL setup and the exit broadcast.
     */
    private Context mContext;
    /**
     * Built once in initOkHttp; every later request shares it, along with its connection pool and
     * optional disk cache.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Bound to the main looper, so listener callbacks posted through it run on the UI thread even
     * though OkHttp calls back on its own threads.
     */
    private Handler handler;
    /**
     * volatile so that the double-checked locking in getInstence never publishes a
     * half-constructed instance to another thread.
     */
    private static volatile QyOkhttp instence;
    /**
     * Static and created with the class, so callers can change it through QyOkhttpUtil before any
     * instance exists.
     */
    private static QyOkhttpConfig qyOkhttpConfig = new QyOkhttpConfig();

    /**
     * Returns the live shared object rather than a copy, so setters called on it affect every
     * later read.
     */
    public static QyOkhttpConfig getInitConfit() {
        return qyOkhttpConfig;
    }

    private QyOkhttp(Context context) {
        this.mContext = context;
        // getMainLooper is taken from the stored context, so a Handler can be made here even when
        // the constructor runs off the main thread.
        handler = new Handler(mContext.getMainLooper());
        // Must come after mContext is set, because the SSL and cache setup read it.
        initOkHttp();
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static QyOkhttp getInstence(Context context) {
        if (instence == null) {
            synchronized (QyOkhttp.class) {
                if (instence == null) {
                    instence = new QyOkhttp(context);
                }
            }
        }
        return instence;
    }

    /**
     * 初始化
     */
    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // With the default timeOut of 20, connect, read and write each time out after 20 seconds.
        builder.connectTimeout(qyOkhttpConfig.getTimeOut(), TimeUnit.SECONDS);
        builder.readTimeout(qyOkhttpConfig.getTimeOut(), TimeUnit.SECONDS);
        builder.writeTimeout(qyOkhttpConfig.getTimeOut(), TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);//失败重连
        if (!TextUtils.isEmpty(qyOkhttpConfig.getSslName())){//SSL设置
            // The SSL factory and the trust manager are both built from the same configured file
            // name.
            builder.sslSocketFactory(SetingsSSlUtil.createSSLSocketFactory(mContext,
                    qyOkhttpConfig.getSslName()), new SetingsSSlUtil.MyX509TrustManager(mContext,qyOkhttpConfig.getSslName()));
        }
        if (qyOkhttpConfig.isCache()) {//磁盘缓存：应用files目录
            // The cache lives in its own folder of the app files directory with a 20 * 1024 *
            // 1024 = 20971520 byte limit.
            builder.cache(new Cache(new File(mContext.getFilesDir(), "http_cache"), 20 * 1024 * 1024));
        }
        // Replaces the static client, though the singleton guard in getInstence means this runs
        // once per instance.
        okHttpClient = builder.build();
    }

    /**
     * Builds a GET request; parameters are added to the url's query, each value encoded, in
     * HashMap iteration order, which is unspecified.
     */
    private Request DogetArguBuilder(String url, HashMap<String, String> paramters,
                                     HashMap<String, String> headers) {
        // A null or empty map leaves the url unchanged, so no HttpUrl parsing is done in that
        // case.
        if (paramters != null && !paramters.isEmpty()) {
            Set<String> keys = paramters.keySet();
            //遍历Keys获取Value  ,形成 url?key1=value&key2=value&key3
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (String key : keys) {
                urlBuilder.addQueryParameter(key, String.valueOf(paramters.get(key)));
            }
            url = urlBuilder.build().toString();
        }
        Request.Builder builder = new Request.Builder();
        if (qyOkhttpConfig.isCache()) {
            // maxStale lets a stored response be used up to cacheTime seconds after it expires (60
            // by default); the disk cache itself exists only if isCache was true when the client
            // was built.
            builder.cacheControl(new CacheControl.Builder().maxStale(qyOkhttpConfig.getCacheTime(), TimeUnit.SECONDS).build());
        }
        builder.url(url);
        if (headers != null) {
            for (String key : headers.keySet()) {
                // Caller headers go in first and configured headers after; addHeader keeps
                // duplicates, so a name set in both places is sent twice.
                builder.addHeader(key, headers.get(key));
            }
        }
        if (qyOkhttpConfig.getQyHeader() != null) {
            for (String key : qyOkhttpConfig.getQyHeader().keySet()) {
                builder.addHeader(key, qyOkhttpConfig.getQyHeader().get(key));
            }
        }
        return builder.build();
    }

    private Request DopostArguBuilder(String url, HashMap<String, String> paramters,
                                      HashMap<String, String> headers) {
        // A null map leaves the form body empty, so the request is still a POST. Unlike GET, no
        // cache control is set here.
        FormBody.Builder builder = new FormBody.Builder();
        if (paramters != null) {
            for (String key : paramters.keySet()) {
                builder.add(key, paramters.get(key));
            }
        }
        Request.Builder reqbuilder = new Request.Builder();
        reqbuilder.url(url);
        reqbuilder.post(builder.build());
        if (headers != null) {
            for (String key : headers.keySet()) {
                reqbuilder.addHeader(key, headers.get(key));
            }
        }
        if (qyOkhttpConfig.getQyHeader() != null) {
            for (String key : qyOkhttpConfig.getQyHeader().keySet()) {
                reqbuilder.addHeader(key, qyOkhttpConfig.getQyHeader().get(key));
            }
        }
        return reqbuilder.build();

    }

    /**
     * 执行请求
     *
     * @param url
     * @param paramters
     * @param headers
     * @param callBackLisener
     * @return
     */
    private Call exectGet(String url, HashMap<String, String> paramters,
                          HashMap<String, String> headers,
                          final NetWorkCallBackLisener callBackLisener) {
        // Returns the enqueued Call right away, so the caller can cancel it; the result arrives
        // later on the listener.
        Request request = DogetArguBuilder(url, paramters, headers);
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                //判断请求是否取消
                onQyFailure(-1, e, callBackLisener);
                // After failing, the call is cancelled only if it was not already cancelled; the
                // listener is told first, with code -1.
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // Only exactly 200 counts as success; other 2xx codes fall through to the failure
                // branch with their code.
                if (response.code() == 200) {
                    try {
                        // string() reads the whole body into memory and closes it; a read error is
                        // reported as a failure with code -1.
                        onQyResponse(response.body().string(), callBackLisener);
                    } catch (IOException e) {
                        onQyFailure(-1, e, callBackLisener);
                    }
                } else if (response.code() == qyOkhttpConfig.getErrorCode()) {
                    // The body is never read on this path, so it is closed here to release the
                    // connection.
                    response.close();
                    if (qyOkhttpConfig.isSingleLogin()) {
                        Intent intent = new Intent();
                        intent.setAction(qyOkhttpConfig.getEXIT_INTENT_ACTION());
                        mContext.sendBroadcast(intent);
                    }
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                    // The listener gets the HTTP status as the code and an IOException with no
                    // message.
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                } else {
                    response.close();
                    // Any other status, for example 500, reaches the listener as onFailure(500,
                    // …).
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                }
            }
        });
        return call;
    }

    /**
     * 执行请求
     *
     * @param url
     * @param paramters
     * @param headers
     * @param callBackLisener
     * @return
     */
    private Call exectPost(String url, HashMap<String, String> paramters,
                           HashMap<String, String> headers, final NetWorkCallBackLisener callBackLisener) {
        // Same flow as exectGet: success only on 200, the error code may trigger the exit
        // broadcast, and everything else goes to onFailure.
        Request request = DopostArguBuilder(url, paramters, headers);
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(final Call call, IOException e) {
                onQyFailure(-1, e, callBackLisener);
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    try {
                        onQyResponse(response.body().string(), callBackLisener);
                    } catch (IOException e) {
                        onQyFailure(-1, e, callBackLisener);
                    }
                } else if (response.code() == qyOkhttpConfig.getErrorCode()) {
                    response.close();
                    if (qyOkhttpConfig.isSingleLogin()) {
                        Intent intent = new Intent();
                        intent.setAction(qyOkhttpConfig.getEXIT_INTENT_ACTION());
                        mContext.sendBroadcast(intent);
                    }
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                } else {
                    response.close();
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                }
            }
        });
        return call;
    }

    /**
     * 在主线程回调成功结果
     * @param data
     */
    private void onQyResponse(final String data, final NetWorkCallBackLisener callBackLisener) {
        // Posting defers the callback to the main thread, so listeners can touch views; the data
        // string is captured in full before posting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBackLisener.onResponse(data);
            }
        });
    }

    /**
     * fail
     * @param code
     */
    private void onQyFailure(final int code, final IOException e,
                             final NetWorkCallBackLisener callBackLisener) {
        // code is -1 for transport or body-read errors, otherwise the HTTP status.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBackLisener.onFailure(code, e);
            }
        });
    }

    /**
     * 执行请求Get方式
     * @param url
     * @param paramters
     * @param headers
     * @param lisener
     */
    public Call exectGetMathed(String url, HashMap<String, String> paramters,
                                  HashMap<String, String> headers, NetWorkCallBackLisener lisener) {
       // Requires the instance's client, so it can only run after getInstence has built it.
       return exectGet(url, paramters, headers, lisener);

    }
    /**
     * 执行请求Post方式
     * @param url
     * @param paramters
     * @param headers
     * @param lisener
     */
    public Call exectPostMathed(String url, HashMap<String, String> paramters,
                                   HashMap<String, String> headers, NetWorkCallBackLisener lisener) {
        return exectPost(url, paramters, headers, lisener);
    }
}
