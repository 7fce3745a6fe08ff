/*
 * Logs a long message at verbose level as several consecutive Log.v lines, with the remainder
 * last; a short or empty message is logged once.
 */
package com.lorleria.qyuilib.util;

import android.util.Log;

public class LogUtil {
    /**
     * 分段输出过长的日志，每段长度受 tag 长度影响
     */
    public static void v(final String tag, String msg) {
        // Tag "App" gives 1998, so a 4000-character message logs 1998, 1998, then 4 characters.
        int index = 2001 - tag.length();
        while (msg.length() > index) {
            String logContent = msg.substring(0, index);
            msg = msg.substring(index);
            Log.v(tag, logContent);
        }
        Log.v(tag, msg);
    }
}
