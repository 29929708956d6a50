/*
 * Passes a debug-level message to Android's log under the given tag.
 */
package com.solnenor.hylobatidae.utils;

import android.util.Log;

/**
 * 日志输出的辅助工具类
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
