/*
 * Implements the update library's HttpManager on top of OkHttpUtils for GET, POST and file
 * download. Each call reads the saved token from shared preferences, defaulting to an empty
 * string, and sends it with an api-version header of 1. Results, errors and download progress are
 * passed straight to the library's callbacks. Errors are reported only through the exception's
 * message text.
 */
package com.quadevan.artpainting.util;

import android.support.annotation.NonNull;

import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class UpdateAppHttpUtil implements HttpManager {

    /**
     * 异步get请求
     *
     * @param url:
     * @param params
     * @param callBack
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // The token is read on every call, so a token saved after sign-in is used from the next
        // request onward.
        String tokencontent = (String) SharedPreferencesUtils.getParam("token", "");
        OkHttpUtils.get().addHeader("token", tokencontent).addHeader("api-version", "1")
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the exception message is passed on, which may be null for some
                        // exceptions.
                        callBack.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 异步的post请求
     */
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // Same headers as asyncGet; the params are sent as a form body instead of a query string.
        String tokencontent = (String) SharedPreferencesUtils.getParam("token", "");
        OkHttpUtils.post().addHeader("token", tokencontent).addHeader("api-version", "1")
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 下载
     */
    @Override
    public void download(@NonNull String url, @NonNull String destDir, @NonNull String fileName, @NonNull final FileCallback callback) {
        // This request carries only the headers and no params. FileCallBack writes the response to
        // fileName inside destDir.
        String tokencontent = (String) SharedPreferencesUtils.getParam("token", "");
        OkHttpUtils.get().addHeader("token", tokencontent).addHeader("api-version", "1")
                .url(url)
                .build()
                .execute(new FileCallBack(destDir, fileName) {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Calls the parent's progress handling first, then reports the progress
                        // fraction and total size to the update library.
                        super.inProgress(progress, total, id);
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // The parent's setup runs first, and then the library is told the download
                        // is about to begin.
                        super.onBefore(request, id);
                        callback.onBefore();
                    }
                });
    }
}
