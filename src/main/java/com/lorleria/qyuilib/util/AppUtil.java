package com.lorleria.qyuilib.util;

import android.app.Activity;
import android.content.Context;

import com.lorleria.qyuilib.base.app.BaseAppliction;

import java.io.File;

/**
 * App package name and the app's file directories (cache, images, videos) under its own external
 * files directory.
 */
public class AppUtil {

    public static String getAppPackageName() {
        return BaseAppliction.getAppContext().getPackageName();
    }

    private static String getRootPath() {
        Context context = BaseAppliction.getAppContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath();
    }

    /**
     * Directory for camera shots and compressed pictures.
     */
    public static String getCachePath() {
        return getRootPath() + "/cache";
    }

    /**
     * Directory for saved images; ends with "/".
     */
    public static String getImagPath() {
        return getRootPath() + "/image/";
    }

    /**
     * Directory for downloaded videos; no trailing "/".
     */
    public static String getVideoPath() {
        return getRootPath() + "/video";
    }

    public static void CreateFilePath() {
        new File(getCachePath()).mkdirs();
        new File(getImagPath()).mkdirs();
        new File(getVideoPath()).mkdirs();
    }

    /**
     * Deletes the downloaded videos, the picture cache and the app's cache directory.
     */
    public static void cleanAppFileCache(Context context) {
        deleteChildren(new File(getVideoPath()));
        deleteChildren(new File(getCachePath()));
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }

    /**
     * Sends the app to the background instead of closing it.
     */
    public static void BackHomeApp(Activity activity) {
        activity.moveTaskToBack(true);
    }
}
