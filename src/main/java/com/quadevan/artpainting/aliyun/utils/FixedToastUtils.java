package com.quadevan.artpainting.aliyun.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One reused toast, so quick messages replace each other instead of queueing.
 */
public class FixedToastUtils {
    private static Toast toast;

    public static void show(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
