/*
 * Builds and fires intents for opening screens with an optional single extra, for result-returning
 * launches from an activity or a fragment, and for phone calls and SMS drafts. Every
 * result-returning launch uses the SEND request code, so onActivityResult handlers should match on
 * it.
 */
package com.solnenor.hylobatidae.utils.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * @功能 用于跳转
 */
public class IntentUtil {
    /**
     * 跳转请求码
     */
    public static final int SEND = 0x65;
    /**
     * 跳转响应码1
     */
    public static final int RESULT = 0x66;
    /**
     * 跳转响应码2
     */
    public static final int RESULT_2 = 0x67;

    /**
     * No new-task flag is set, so context should be an Activity; Android requires
     * FLAG_ACTIVITY_NEW_TASK when starting from other contexts.
     */
    public static void startActivity(Context context, Class clz, String key, String value) {
        Intent intent = new Intent(context, clz);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class clz, String key, int value) {
        Intent intent = new Intent(context, clz);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class clz, String key, Serializable value) {
        Intent intent = new Intent(context, clz);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class clz) {
        Intent intent = new Intent(context, clz);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, Class clz,
                                              Intent intent) {
        // A caller-supplied intent keeps its extras, but setClass overwrites its target. A null
        // intent is replaced with an empty one.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, clz);
        context.startActivityForResult(intent, SEND);
    }

    public static void startActivityForResult(Activity context, Class clz,
                                              String key, String value) {
        Intent intent = new Intent(context, clz);
        intent.putExtra(key, value);
        context.startActivityForResult(intent, SEND);
    }

    public static void startActivityForResult(Fragment fragment, Class clz,
                                              Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // The fragment must be attached, because its host activity supplies the package context.
        // Launching through the fragment routes the result to the fragment's own onActivityResult.
        intent.setClass(fragment.getActivity(), clz);
        fragment.startActivityForResult(intent, SEND);
    }

    public static void startActivityForResult(Fragment fragment, Class clz,
                                              String key, String value) {
        Intent intent = new Intent(fragment.getActivity(), clz);
        intent.putExtra(key, value);
        fragment.startActivityForResult(intent, SEND);
    }

    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent();
        // Places the call at once instead of opening the dialer, so the app needs the CALL_PHONE
        // permission.
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    public static void sendMsg(Context context, String msg, String phone) {
        // The smsto: URI with sms_body opens a messaging app with the number and text filled in.
        // Nothing is sent until the user sends it.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", msg);
        context.startActivity(intent);
    }
}
