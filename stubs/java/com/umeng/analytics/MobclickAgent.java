// Stand-in for the Umeng analytics SDK's MobclickAgent: no statistics are collected or sent, so
// every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
        // no analytics service
    }

    public static void onPageEnd(String pageName) {
        // no analytics service
    }

    public static void onResume(Context context) {
        // no analytics service
    }

    public static void onPause(Context context) {
        // no analytics service
    }
}
