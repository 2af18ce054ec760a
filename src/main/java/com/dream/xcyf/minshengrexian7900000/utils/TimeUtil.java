/*
 * Formats a millisecond timestamp with a pattern given by the caller.
 */
package com.dream.xcyf.minshengrexian7900000.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 毫秒时间按格式转为字符串，如 "yyyy-MM-dd HH:mm"
     */
    public static String longToString(long time, String pattern) {
        // Each call builds a new SimpleDateFormat with the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
