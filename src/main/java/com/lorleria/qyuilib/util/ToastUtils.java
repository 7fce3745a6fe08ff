package com.lorleria.qyuilib.util;

import android.widget.Toast;

import com.lorleria.qyuilib.base.app.BaseAppliction;

public class ToastUtils {

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1); any other value shows a short
     * toast.
     */
    public static void showToast(String msg, int duration) {
        Toast.makeText(BaseAppliction.getAppContext(), msg,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
