package com.lorleria.qyuilib.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorleria.qyuilib.interfaces.DeviceHasNavigationBarStatus;

public class ScreenUtil {

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * The full screen size in px: [width, height].
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getDisplay(context).getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * The size the app's windows may use in px (without the navigation bar): [width, height].
     */
    public static int[] getWindowSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getDisplay(context).getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Reports whether a navigation bar takes part of the screen, and its height in px.
     */
    public static void checkDeviceHasNavigationBar(Activity activity, DeviceHasNavigationBarStatus status) {
        int navigationHeight = getScreenSize(activity)[1] - getWindowSize(activity)[1];
        status.navigationBarShowStatus(navigationHeight > 0, Math.max(navigationHeight, 0));
    }
}
