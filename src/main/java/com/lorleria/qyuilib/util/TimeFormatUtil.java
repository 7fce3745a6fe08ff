package com.lorleria.qyuilib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date string2date(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats a duration in milliseconds as days, hours, minutes and (when isShowSecond is set, or
     * when nothing larger is left) seconds, e.g. 3725000 gives "1小时2分5秒".
     */
    public static String getTimeDifference(long duration, boolean isShowSecond) {
        long seconds = Math.max(duration, 0) / 1000;
        long day = seconds / 86400;
        long hour = seconds % 86400 / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (minute > 0) {
            sb.append(minute).append("分");
        }
        if (isShowSecond || sb.length() == 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }
}
