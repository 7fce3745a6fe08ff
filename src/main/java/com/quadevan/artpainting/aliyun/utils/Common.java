/*
 * A process-wide singleton holding the application context, a main-thread Handler and one
 * callback. copyAssetsToSD runs the whole recursive copy synchronously on the caller's thread, and
 * the first IOException stops it and becomes the failure message. onDestroy clears the callback,
 * so a result still waiting to be posted is dropped.
 */
package com.quadevan.artpainting.aliyun.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an assets folder to a folder of the same tree on the SD card. The result reaches the callback
 * on the main thread after copyAssetsToSD returns, so the callback may be set after the call.
 */
public class Common {
    private static Common instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;

    private Common(Context context) {
        this.context = context;
    }

    public static Common getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton holds no activity; only the first
            // caller's context is used.
            instance = new Common(context.getApplicationContext());
        }
        return instance;
    }

    public Common copyAssetsToSD(String assetDir, String sdDir) {
        String error = null;
        try {
            copy(assetDir, new File(Environment.getExternalStorageDirectory(), sdDir));
        } catch (IOException e) {
            // String.valueOf turns a null exception message into the text "null", so a failure
            // never reaches onFailed as null, which the posted check would read as success.
            error = String.valueOf(e.getMessage());
        }
        final String result = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(result);
                }
            }
        });
        return this;
    }

    private void copy(String assetPath, File target) throws IOException {
        String[] names = context.getAssets().list(assetPath);
        // An asset path that lists nothing is treated as empty and its target folder is not
        // created, so an empty assetDir leaves the SD card untouched.
        if (names == null || names.length == 0) {
            return;
        }
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        for (String name : names) {
            String path = assetPath + "/" + name;
            String[] children = context.getAssets().list(path);
            // A name with children is a folder and is copied recursively into a subfolder of the
            // same name; for example, assetDir/a/b.txt ends up as sdDir/a/b.txt. Anything that
            // lists no children is copied as a file.
            if (children != null && children.length > 0) {
                copy(path, new File(target, name));
                continue;
            }
            // An existing file of the same name is overwritten; try-with-resources closes both
            // streams even when a read or write fails.
            try (InputStream in = context.getAssets().open(path); OutputStream out = new FileOutputStream(new File(target, name))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    public void onDestroy() {
        callback = null;
    }

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }
}
