// Stands in for update-app's UpdateAppManager (com.vector.update_app.UpdateAppManager and its Builder): asks the
// app's HttpManager for the update answer, has the UpdateCallback parse it, and offers a found update in a plain
// dialog; accepting downloads the package through the HttpManager with a progress bar.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vector.update_app.view.NumberProgressBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {

    private final Activity activity;
    private final boolean post;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final Map<String, String> params;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        post = builder.post;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        params = builder.params;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                updateApp = callback.parseJson(result);
                if (updateApp != null && "Yes".equals(updateApp.update)) {
                    callback.hasNewApp(updateApp, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (post) httpManager.asyncPost(updateUrl, params, answer);
        else httpManager.asyncGet(updateUrl, params, answer);
    }

    public void showDialogFragment() {
        if (activity == null || activity.isFinishing() || updateApp == null) return;
        String size = TextUtils.isEmpty(updateApp.targetSize) ? "" : "新版本大小：" + updateApp.targetSize + "\n\n";
        // This stub shows a plain AlertDialog, unlike the library, which shows its own dialog
        // fragment with the theme colour and top image set on its Builder.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + updateApp.newVersion + "版本？")
                .setMessage(size + updateApp.updateLog)
                .setCancelable(!updateApp.constraint)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!updateApp.constraint) dialog.setNegativeButton("暂不升级", null);
        dialog.show();
    }

    private void download() {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        String url = updateApp.apkFileUrl;
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        final NumberProgressBar bar = new NumberProgressBar(activity);
        final AlertDialog progress = new AlertDialog.Builder(activity).setTitle("正在下载").setView(bar).setCancelable(false).create();
        httpManager.download(url, dir.getAbsolutePath(), TextUtils.isEmpty(fileName) ? "update.apk" : fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                progress.show();
            }

            @Override
            public void onProgress(float value, long total) {
                bar.setProgress(Math.round(value * 100));
            }

            @Override
            public void onResponse(File file) {
                progress.dismiss();
                Toast.makeText(activity, "下载完成：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String error) {
                progress.dismiss();
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static class Builder {

        private Activity activity;
        private boolean post;
        private HttpManager httpManager;
        private String updateUrl;
        private Map<String, String> params = new HashMap<>();

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
