/*
 * Converts dp to pixels, rounded: 20dp at density 2.75 gives 55.
 */
package com.lorleria.qyuilib.util;

import android.content.res.Resources;

public class DisplayUtil {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
