/*
 * Changes the status bar through window flags, the decor view's system UI flags and the bar
 * colour. The translucent variants let content lay out under the bar and, given a title view, push
 * its content down by the bar height read from the framework dimension. The text colour method
 * toggles only the light-status-bar flag and keeps every other flag.
 */
package com.lorleria.qyuilib.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, transparency and icon colour.
 */
public class StatusBarUtil {

    public static void setStatusBarBgColor(Activity activity, int color, boolean slideBack) {
        Window window = activity.getWindow();
        // The window paints the bar with setStatusBarColor only when translucent status is off and
        // system bar backgrounds are drawn, hence this pair of flag calls.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarBgColor(Activity activity, String color, boolean slideBack) {
        setStatusBarBgColor(activity, Color.parseColor(color), slideBack);
    }

    /**
     * Lets the content draw under the status bar, which becomes transparent, or a dark scrim when
     * translucent is true.
     */
    public static void setStatusTranslucent(Window window, boolean translucent) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // OR-ing keeps the flags already set; LAYOUT_FULLSCREEN lays content out under the status
        // bar and LAYOUT_STABLE keeps the insets steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(translucent ? 0x33000000 : Color.TRANSPARENT);
    }

    public static void setStatusTranslucent(Activity activity, boolean translucent) {
        setStatusTranslucent(activity.getWindow(), translucent);
    }

    /**
     * As setStatusTranslucent, and moves the title view's content below the status bar.
     */
    public static void setStatusTranslucent(Activity activity, View titleView, boolean translucent) {
        setStatusTranslucent(activity.getWindow(), translucent);
        if (titleView != null) {
            int statusBarHeight = getStatusBarHeight(activity);
            ViewGroup.LayoutParams lp = titleView.getLayoutParams();
            // Only a fixed height grows, since MATCH_PARENT and WRAP_CONTENT are negative. A 48 px
            // title and a 24 px bar give 72 px plus 24 px more top padding. A second call adds the
            // bar height again.
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                titleView.setLayoutParams(lp);
            }
            titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBarHeight,
                    titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
    }

    public static void setStatusBarTextColor(Activity activity, boolean darkTextColor) {
        // Below Android M nothing changes; the light flag gives dark icons and text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (darkTextColor) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the framework has no such dimension.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
