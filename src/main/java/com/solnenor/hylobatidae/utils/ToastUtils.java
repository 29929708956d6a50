/*
 * Shows a toast built and displayed at once: short or long from a string, or short from a string
 * resource.
 */
package com.solnenor.hylobatidae.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示的辅助工具类
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * resId is resolved as a string resource by Toast.makeText rather than shown as a number.
     */
    public static void showShortResource(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
