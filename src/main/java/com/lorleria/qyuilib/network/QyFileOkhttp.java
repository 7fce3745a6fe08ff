/*
 * Downloads files to disk and uploads files as multipart forms through one OkHttp client held by a
 * lazily created singleton. Each public method hands off to a private builder that assembles a
 * Request (query or form parameters, then per-call headers, then configured headers), enqueues it
 * and returns the Call so the caller can cancel it. OkHttp runs the network callbacks on its own
 * threads; every result, progress value and failure reaches the FileCallBackLisener through a
 * Handler on the main looper. Status 200 counts as success, the configured error code can also
 * broadcast a logout action, and any other status is a failure.
 */
package com.lorleria.qyuilib.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorleria.qyuilib.interfaces.FileCallBackLisener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 文件上传下载的请求
 *
 */

public class QyFileOkhttp {
    /**
     * Shared client, built by initOkHttp when the first instance is constructed; every download
     * and upload Call is created from it.
     */
    private static OkHttpClient okHttpClient;
    /**
     * volatile so that the double-checked locking in getInstence never hands another thread a
     * reference to a half-constructed object.
     */
    private static volatile QyFileOkhttp instence;
    /**
     * Context from the first getInstence call. It is used for SSL setup, the cache folder and
     * logout broadcasts; contexts passed to later calls are ignored.
     */
    private Context mContext;
    /**
     * Bound to the main looper, so every listener callback posted through it runs on the UI
     * thread, not on OkHttp's worker threads.
     */
    private Handler handler;
    /**
     * The configuration object is read once, when this class is initialised. If it is null, the
     * first getInstence throws NullPointerException inside initOkHttp.
     */
    private static QyOkhttpConfig qyOkhttpConfig=QyOkhttp.getInitConfit();//okhttp的基本配置
    public  static  QyOkhttpConfig getInitConfit(){
        return  qyOkhttpConfig;
    }
    /**
     * Private, so the only way to get an instance is getInstence. The Handler must exist before
     * any request runs, because every callback is posted through it.
     */
    private QyFileOkhttp(Context context) {
        mContext = context;
        handler = new Handler(context.getMainLooper());
        initOkHttp();
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both saw null from each building an instance and a client.
     */
    public static QyFileOkhttp getInstence(Context context) {
        if (instence == null) {
            synchronized (QyFileOkhttp.class) {
                if (instence == null) {
                    instence = new QyFileOkhttp(context);
                }
            }
        }
        return instence;
    }

    /**
     * Applies the configured file timeout, in seconds, to connecting, reading and writing alike.
     * For example, a value of 60 lets a slow download stall for up to a minute between reads
     * before it fails.
     */
    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(qyOkhttpConfig.getFileTimeOut(), TimeUnit.SECONDS);
        builder.readTimeout(qyOkhttpConfig.getFileTimeOut(), TimeUnit.SECONDS);
        builder.writeTimeout(qyOkhttpConfig.getFileTimeOut(), TimeUnit.SECONDS);

        // Lets OkHttp silently retry a request on another route when the connection itself fails,
        // before onFailure is reached.
        builder.retryOnConnectionFailure(true);
        // A custom socket factory and trust manager are used only when an SSL name is configured.
        // An empty or null name keeps OkHttp's default TLS handling.
        if (!TextUtils.isEmpty(qyOkhttpConfig.getSslName())){
            builder.sslSocketFactory(SetingsSSlUtil.createSSLSocketFactory(mContext, qyOkhttpConfig.getSslName()), new SetingsSSlUtil.MyX509TrustManager(mContext, qyOkhttpConfig.getSslName()));

        }
        // The disk cache exists only when caching is enabled in the config. GET downloads
        // additionally send a max-stale directive so that they can use it.
        if (qyOkhttpConfig.isCache()) {
            // Cached responses go into their own folder of the app's files directory, with a limit
            // of 20 MB (1024*1024*20 bytes).
            Cache cache = new Cache(new File(mContext.getFilesDir(), "file_cache"), 1024 * 1024 * 20);//设置缓存路径
            builder.cache(cache);
        }
        okHttpClient = builder.build();

    }

    //get请求
    private Request DogetDownFileArguBuilder(String url, HashMap<String, String> Params, HashMap<String, String> QyHeader) {
        // Builds the GET request. The parameters become URL-encoded query pairs, cache control is
        // added when caching is on, and then both header maps are applied. addHeader appends, so a
        // name present in both maps is sent twice, not replaced.
        Request request = null;

        // Null or empty parameters leave the URL untouched, so it may already carry its own query
        // string. A malformed URL makes HttpUrl.get throw IllegalArgumentException on the caller's
        // thread.
        if (Params != null && !Params.isEmpty()) {
            Set<String> keys = Params.keySet();
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (String key : keys) {
                String value = Params.get(key);
                // Each value is encoded; a null value shows up as the text "null".
                urlBuilder.addQueryParameter(key, String.valueOf(value));
            }
            url = urlBuilder.build().toString();

        }
        Request.Builder requestBuilder = new Request.Builder();
        if (qyOkhttpConfig.isCache()) {
            // max-stale lets OkHttp serve a cached response up to the configured number of seconds
            // after it has gone stale.
            CacheControl cacheControl = new CacheControl.Builder().maxStale(qyOkhttpConfig.getCacheTime(), TimeUnit.SECONDS).build();//设置缓存时间
            requestBuilder.cacheControl(cacheControl);//设置缓存
        }
        requestBuilder.url(url);//设置地址
        // Per-call headers are added first, then the shared headers from the config.
        if (QyHeader != null) {
            for (String key : QyHeader.keySet()) {
                requestBuilder.addHeader(key, QyHeader.get(key));//设置请求头
            }
        }
        if (qyOkhttpConfig.getQyHeader() != null) {
            for (String key : qyOkhttpConfig.getQyHeader().keySet()) {
                requestBuilder.addHeader(key, qyOkhttpConfig.getQyHeader().get(key));//设置请求头
            }
        }
        request = requestBuilder.build();
        return request;
    }

    //post请求
    private Request DopostDownFileArguBuilder(String url, HashMap<String, String> Params, HashMap<String, String> QyHeader) {
        // Builds the POST request with a form-encoded body. There is no cache control here, and a
        // null parameter map simply produces an empty form.
        Request request = null;
        FormBody.Builder formBddyBuilder = new FormBody.Builder();

        if (Params != null) {

            for (String key : Params.keySet()) {
                formBddyBuilder.add(key, Params.get(key));//设置文本参数列表
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // The request is always a POST, even when there are no parameters; in that case the body
        // is empty.
        requestBuilder.post(formBddyBuilder.build());//通过formBddyBuilder创建form表单上传参数

        if (QyHeader != null) {
            for (String key : QyHeader.keySet()) {
                requestBuilder.addHeader(key, QyHeader.get(key));//设置请求头
            }
        }
        if (qyOkhttpConfig.getQyHeader() != null) {
            for (String key : qyOkhttpConfig.getQyHeader().keySet()) {
                requestBuilder.addHeader(key, qyOkhttpConfig.getQyHeader().get(key));//设置请求头
            }
        }
        request = requestBuilder.build();
        return request;
    }

    //get请求
    private Call exectGet(String tempurl, HashMap<String, String> Params, final HashMap<String, String> QyHeader, final String saveDir, final String fileName, final FileCallBackLisener callBackLisener) {
        // Enqueues the GET request and returns at once. The Callback below runs later on an OkHttp
        // thread, and cancelling the returned Call before completion leads to onFailure.
        final Request request = DogetDownFileArguBuilder(tempurl, Params, QyHeader);
        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network errors, timeouts and cancellation arrive here; the listener receives -1
                // together with the original exception.
                onQyFailure(-1, e, callBackLisener);
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only exactly 200 counts as success, so a 206 or 204 falls through to the generic
                // failure branch.
                if (response.code()==200) {
                    InputStream is = null;
                    byte[] buff = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        // Length from the response headers, used as the denominator for the
                        // progress percentage.
                        long total = response.body().contentLength();

                        // mkdirs also creates missing parent folders. Its result is not checked,
                        // so a folder that cannot be created only shows up when the
                        // FileOutputStream opens, and ends in the catch block.
                        File fileDir = new File(saveDir);
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        File file = null;
                        if (fileName != null) {
                            file = new File(saveDir, fileName);
                        } else {
                            file = new File(saveDir, getNameFromUrl(tempurl));
                        }
                        // Opening the stream truncates any existing file with that name, so a
                        // repeated download overwrites it.
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        // Reads 2048 bytes at a time and posts one progress Runnable per chunk, so
                        // a large file queues many messages on the main thread.
                        while ((len = is.read(buff)) != -1) {
                            fos.write(buff, 0, len);
                            sum += len;
                            // Float percentage truncated to int. For example, 1024 bytes of 4096
                            // gives 1024/4096*100 = 25.
                            int progress = (int) (sum * 1.0f / total * 100);
                            // 下载中
                            onProgress(progress, callBackLisener);//进度值
                        }
                        // The data is flushed before success is posted. The streams are only
                        // closed later in the finally block, on this background thread.
                        fos.flush();//完成
                        // 下载完成
                        onQyResponse("下载完成", file, callBackLisener);//返回文件
                    } catch (Exception e) {
                        // Any exception while streaming or writing, such as a missing body or a
                        // full disk, is reported as -1 with a new IOException, and the original
                        // cause is not passed on. A partially written file is left on disk.
                        onQyFailure(-1, new IOException(), callBackLisener);
                        if (!call.isCanceled()) {
                            call.cancel();//取消
                        }
                    } finally {
                        // Closing the body stream also releases the connection. Errors from either
                        // close are ignored so that one failed close does not skip the other.
                        if (is != null)
                            try {
                                is.close();//关闭
                            } catch (IOException e) {
                            }
                        if (fos != null)
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                    }
                } else if (response.code()== qyOkhttpConfig.getErrorCode()){
                    // Reached when the status equals the configured error code and is not 200. The
                    // response is closed first; if single login is on, a broadcast with the
                    // configured action lets a receiver elsewhere end the session; the listener
                    // still gets a failure with that code.
                    response.close();
                    if (qyOkhttpConfig.isSingleLogin()) {
                        Intent intent = new Intent();
                        intent.setAction(qyOkhttpConfig.getEXIT_INTENT_ACTION());
                        mContext.sendBroadcast(intent);//养成统一响应，用于退出登录
                    }
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                }  else {
                    // Any other status, for example 404 or 500, is closed unread and passed to
                    // onDownloadFailed with that code.
                    response.close();
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                    if (!call.isCanceled()) {
                        call.cancel();//取消
                    }
                }
            }
        });
         return  call;
    }
    //post请求
    private Call exectPost(String tempurl, HashMap<String, String> Params, final HashMap<String, String> QyHeader, final String saveDir, final String fileName, final FileCallBackLisener callBackLisener) {

        // Same flow as exectGet, except that parameters go into a form body. The file name still
        // comes from the URL when fileName is null.
        final Request request = DopostDownFileArguBuilder(tempurl, Params, QyHeader);

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                onQyFailure(-1, e, callBackLisener);
                if (!call.isCanceled()) {
                    call.cancel();//取消
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The success, error-code and other-status branches behave exactly as in the GET
                // handler above.
                if (response.code()==200) {
                    InputStream is = null;
                    byte[] buff = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        long total = response.body().contentLength();

                        File fileDir = new File(saveDir);
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        File file = null;
                        if (fileName != null) {
                            file = new File(saveDir, fileName);
                        } else {
                            file = new File(saveDir, getNameFromUrl(tempurl));
                        }
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buff)) != -1) {
                            fos.write(buff, 0, len);
                            sum += len;
                            int progress = (int) (sum * 1.0f / total * 100);
                            // 下载中
                            onProgress(progress, callBackLisener);
                        }
                        fos.flush();
                        // 下载完成
                        onQyResponse("下载完成", file, callBackLisener);
                    } catch (Exception e) {
                        onQyFailure(-1, new IOException(), callBackLisener);
                        if (!call.isCanceled()) {
                            call.cancel();//取消
                        }

                    } finally {
                        if (is != null)
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        if (fos != null)
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                    }
                }else if (response.code()== qyOkhttpConfig.getErrorCode()){
                    response.close();
                    if (qyOkhttpConfig.isSingleLogin()) {
                        Intent intent = new Intent();
                        intent.setAction(qyOkhttpConfig.getEXIT_INTENT_ACTION());
                        mContext.sendBroadcast(intent);//养成统一响应，用于退出登录
                    }
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                }  else {
                    response.close();
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                    if (!call.isCanceled()) {
                        call.cancel();//取消
                    }
                }
            }
        });
        return call;

    }

    //向主线程传递数据
    private void onQyResponse(final String response, final File file, final FileCallBackLisener callBackLisener) {
        // The listener must not be null; it is dereferenced on the main thread when the posted
        // Runnable runs. Uploads pass the response text and a null file; downloads pass a fixed
        // message and the saved file.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBackLisener.onDownloadSuccess(response, file);
            }
        });
    }

    private void onProgress(final int progress, final FileCallBackLisener callBackLisener) {
        // Carries a 0–100 percentage for both downloads and uploads, because uploads convert bytes
        // to a percentage in QyRequestBody before calling this.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBackLisener.onDownloading(progress);
            }
        });
    }

    private void onQyFailure(final int code, final IOException e, final FileCallBackLisener callBackLisener) {
        // Code -1 means a transport or local I/O error; any other value is the HTTP status.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBackLisener.onDownloadFailed(code, e);
            }
        });
    }

    @NonNull
    private String getNameFromUrl(String url) {
        // With no '/', lastIndexOf returns -1, so the whole string is used. A URL ending in '/'
        // yields an empty name, and the download target then resolves to saveDir itself.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /*****
     * 通过get请求下载文件
     */
    public Call exectDownGetMathed(String tempurl, HashMap<String, String> Params, final HashMap<String, String> QyHeader, final String saveDir, final String fileName, final FileCallBackLisener callBackLisener) {

        // Public entry for GET downloads; the returned Call can be cancelled to abort the
        // transfer.
        return  exectGet(tempurl,Params,QyHeader,saveDir,fileName,callBackLisener);
    }

    /*****
     * 通过post请求下载文件
     */
    public Call exectDownPostMathed(String tempurl, HashMap<String, String> Params, final HashMap<String, String> QyHeader, final String saveDir, final String fileName, final FileCallBackLisener callBackLisener) {

        // Public entry for POST downloads with form parameters.
        return     exectPost(tempurl, Params, QyHeader, saveDir, fileName, callBackLisener);

    }



    /***
     * 上传一个file文件
     * **/
    private Request DoPostUpFileArguBuilder(String url, HashMap<String, String> Params, HashMap<String, String> QyHeader, final HashMap<String, File> Files,final  FileCallBackLisener callBackLisener) {
        // Builds a multipart/form-data request, with text parts first and then one octet-stream
        // part per file, using the file's own name as the filename. Files must not be null because
        // it is iterated unchecked. File contents are read only when OkHttp writes the body.
        Request request = null;
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);

        if (Params != null) {
            for (String key : Params.keySet()) {
                multipartBodyBuilder.addFormDataPart(key, Params.get(key));//设置文本参数列表
            }
        }
        for (String key : Files.keySet()) {
            multipartBodyBuilder.addFormDataPart(key, Files.get(key).getName(), RequestBody.create(MediaType.parse("application/octet-stream"), Files.get(key)));
        }
        RequestBody requestBody = multipartBodyBuilder.build();


        // Wraps the multipart body so that written bytes are counted. UploadProgress receives a
        // percentage in its current argument, which is forwarded to the listener as a 0–100 value.
        QyRequestBody qyRequestBody = new QyRequestBody(requestBody) {
            @Override
            public void UploadProgress(long current, long total, boolean done) {
                onProgress((int) current, callBackLisener);
            }
        };
        Request.Builder requestBuilder = new Request.Builder();
        // The wrapped body is the one sent, so its writeTo drives the progress updates.
        requestBuilder.url(url).post(qyRequestBody);

        if (QyHeader != null) {
            for (String key : QyHeader.keySet()) {
                requestBuilder.addHeader(key, QyHeader.get(key));//设置请求头
            }
        }

        if (qyOkhttpConfig.getQyHeader() != null) {
            for (String key : qyOkhttpConfig.getQyHeader().keySet()) {
                requestBuilder.addHeader(key, qyOkhttpConfig.getQyHeader().get(key));//设置请求头
            }
        }

        request = requestBuilder.build();
        return request;
    }

    /*****
     * 通过post一个file
     */
    private Call exectPostUpFile(String url, HashMap<String, String> Params, final HashMap<String, String> QyHeader,final  HashMap<String, File> Files, final FileCallBackLisener callBackLisener) {

        // The request is built on the caller's thread, so a missing file map fails there, before
        // anything is enqueued.
        final Request request = DoPostUpFileArguBuilder(url, Params, QyHeader, Files, callBackLisener);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                onQyFailure(-1, e, callBackLisener);
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On 200 the whole body is read as a string and handed to onDownloadSuccess with a
                // null file; string() also closes the body.
                if (response.code()==200) {
                    try {
                        onQyResponse(response.body().string(), null, callBackLisener);
                    } catch (IOException e) {
                        // A read failure after a 200 status is reported as -1 with the real
                        // exception.
                        onQyFailure(-1, e, callBackLisener);
                    }
                } else if (response.code()== qyOkhttpConfig.getErrorCode()){
                    // Error-code handling is the same as for downloads, including the optional
                    // logout broadcast.
                    response.close();
                    if (qyOkhttpConfig.isSingleLogin()) {
                        Intent intent = new Intent();
                        intent.setAction(qyOkhttpConfig.getEXIT_INTENT_ACTION());
                        mContext.sendBroadcast(intent);//养成统一响应，用于退出登录
                    }
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                    if (!call.isCanceled()) {
                        call.cancel();//取消
                    }
                }   else {
                    response.close();
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                    if (!call.isCanceled()) {
                        call.cancel();//取消
                    }
                }
            }
        });

        return call;
    }
    /***
     * 上传多个相同的key
     * **/
    private Request DoPostUpFileArguBuilders(String url, HashMap<String, String> Params, HashMap<String, String> QyHeader, final HashMap<String, List<File>> Files,final  FileCallBackLisener callBackLisener) {
        // Same as the single-file builder, except that each key maps to a list and every file in
        // it becomes its own part under that key.
        Request request = null;
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);

        if (Params != null) {
            for (String key : Params.keySet()) {
                multipartBodyBuilder.addFormDataPart(key, Params.get(key));//设置文本参数列表
            }
        }
        for (String key : Files.keySet()) {
            List<File> files = Files.get(key);

            // For example, {"img":[a.jpg, b.jpg]} produces two parts that are both named "img". A
            // null list for a key throws NullPointerException.
            for (File file : files) {
                multipartBodyBuilder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        RequestBody requestBody = multipartBodyBuilder.build();


        QyRequestBody qyRequestBody = new QyRequestBody(requestBody) {
            @Override
            public void UploadProgress(long current, long total, boolean done) {
                onProgress((int) current, callBackLisener);
            }
        };
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url).post(qyRequestBody);

        if (QyHeader != null) {
            for (String key : QyHeader.keySet()) {
                requestBuilder.addHeader(key, QyHeader.get(key));//设置请求头
            }
        }
        if (qyOkhttpConfig.getQyHeader() != null) {
            for (String key : qyOkhttpConfig.getQyHeader().keySet()) {
                requestBuilder.addHeader(key, qyOkhttpConfig.getQyHeader().get(key));//设置请求头
            }
        }
        request = requestBuilder.build();
        return request;
    }
    /*****
     * 通过post多个file
     */
    private Call exectPostUpFiles(String url, HashMap<String, String> Params, final HashMap<String, String> QyHeader,final  HashMap<String, List<File>> Files, final FileCallBackLisener callBackLisener) {

        // Enqueues the multi-file upload; the response handling matches exectPostUpFile.
        final Request request = DoPostUpFileArguBuilders(url, Params, QyHeader, Files, callBackLisener);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                onQyFailure(-1, e, callBackLisener);
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code()==200) {
                    try {
                        onQyResponse(response.body().string(), null, callBackLisener);
                    } catch (IOException e) {
                        onQyFailure(-1, e, callBackLisener);
                    }
                } else if (response.code()== qyOkhttpConfig.getErrorCode()){
                    response.close();
                    if (qyOkhttpConfig.isSingleLogin()) {
                        Intent intent = new Intent();
                        intent.setAction(qyOkhttpConfig.getEXIT_INTENT_ACTION());
                        mContext.sendBroadcast(intent);//养成统一响应，用于退出登录
                    }
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                    if (!call.isCanceled()) {
                        call.cancel();//取消
                    }
                }  else {
                    response.close();
                    onQyFailure(response.code(), new IOException(), callBackLisener);
                    if (!call.isCanceled()) {
                        call.cancel();//取消
                    }
                }
            }
        });

        return call;
    }

    /*****
     * 通过post一个file
     */
    public Call exectUpFile(String url, HashMap<String, String> Params, final HashMap<String, String> QyHeader,final  HashMap<String, File> Files, final FileCallBackLisener callBackLisener) {

        // Public entry for uploading one file per form key.
        return    exectPostUpFile(url, Params, QyHeader, Files, callBackLisener);
    }

    /*****
     * 通过post一个file数组
     */
    public Call exectUpFiles(String url, HashMap<String, String> Params, final HashMap<String, String> QyHeader,final  HashMap<String, List<File>> Files, final FileCallBackLisener callBackLisener) {

        // Public entry for uploading several files under the same form key.
        return    exectPostUpFiles(url, Params, QyHeader, Files, callBackLisener);
    }
    /***
     * 监听上传进度
     */
    public abstract class QyRequestBody extends RequestBody {
        /**
         * Inner, non-static class, so each body holds a reference to the enclosing instance and
         * can call its onProgress through the overrides above.
         */
        private RequestBody requestBody;
        /**
         * Replaced on every writeTo call, so it only refers to the most recent write pass.
         */
        private BufferedSink bufferedSink;

        public QyRequestBody(RequestBody requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public MediaType contentType() {
            // The type and length come from the wrapped multipart body, so OkHttp sends the same
            // Content-Type (with its boundary) and Content-Length.
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A new counting sink wraps each sink passed in, so a retry writes to its own
            // connection and counts from the start.
            bufferedSink = Okio.buffer(getSink(sink));
            requestBody.writeTo(bufferedSink);
            // The buffered wrapper holds bytes until it is flushed; without this the tail of the
            // body could stay unsent and the request would hang or be cut short.
            bufferedSink.flush();//必须刷新
        }

        private Sink getSink(BufferedSink sink) {

            // Passes each write through to the real sink, then updates counters that belong to
            // this one wrapper.
            return new ForwardingSink(sink) {
                private long total;
                private long current;
                private int last = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // The total length is fetched on the first write only, instead of being
                    // recalculated on every chunk.
                    if (total == 0) {
                        total = contentLength();
                    }
                    current += byteCount;
                    // Integer percentage using long arithmetic. For example, 51200 of 204800 bytes
                    // gives 5120000/204800 = 25.
                    int percent = (int) (current * 100 / total);
                    // Reports only when the percentage rises, so one pass produces at most 100
                    // callbacks however small the chunks are; done is true once every byte has
                    // been written.
                    if (last < percent) {
                        last = percent;
                        UploadProgress(last, total, current == total);
                    }
                }
            };
        }

        /**
         * Called from the sink on the writing thread. The overrides in this class pass a
         * percentage as current, not a byte count.
         */
        public abstract void UploadProgress(long current, long total, boolean done);
    }

}
