/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.dream.xcyf.minshengrexian7900000.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "minshengrexian";

    public static void logDebug(String msg) {
        // String.valueOf logs a null message as the text null.
        Log.d(TAG, String.valueOf(msg));
    }
}
