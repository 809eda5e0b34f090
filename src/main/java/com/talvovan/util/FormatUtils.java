/*
 * Formats millisecond timestamps as date or time text in four fixed patterns, using the device's
 * default time zone and locale.
 */
package com.talvovan.util;

import java.text.SimpleDateFormat;

/**
 * 时间格式化 (毫秒时间戳)
 */
public class FormatUtils {

    public static String formatY_M_D(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatHH_MM(long time) {
        return format("HH:mm", time);
    }

    public static String formatY_M_D_H_M(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatY_M_D_H_M_S(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    private static String format(String pattern, long time) {
        // A new formatter per call means no formatter state is shared between threads; the long is
        // formatted as milliseconds since the epoch.
        return new SimpleDateFormat(pattern).format(time);
    }
}
