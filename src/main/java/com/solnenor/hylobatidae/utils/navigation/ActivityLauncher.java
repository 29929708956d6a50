/*
 * Static helpers that build an explicit Intent for a target class, optionally add one extra, and
 * start it. Every result variant uses IntentUtil.SEND as the request code, so the caller's
 * onActivityResult must check for that code.
 */
package com.solnenor.hylobatidae.utils.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.solnenor.hylobatidae.utils.intent.IntentUtil;

import java.io.Serializable;

public class ActivityLauncher {

    public static void startActivity(Context context, Class aty) {
        Intent intent = new Intent(context, aty);
        context.startActivity(intent);
    }

    public static void startActivityWithString(Context context, Class aty, String key, String value) {
        Intent intent = new Intent(context, aty);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void startActivityWithInt(Context context, Class aty, String key, int value) {
        Intent intent = new Intent(context, aty);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void startActivityWithSerializable(Context context, Class aty, String key, Serializable value) {
        Intent intent = new Intent(context, aty);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    /**
     * A null intent becomes an empty one. setClass keeps the caller's extras but replaces any
     * component already set.
     */
    public static void startActivityForResult(Activity context, Class aty, Intent intent) {
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(context, aty);
        context.startActivityForResult(intent, IntentUtil.SEND);
    }

    public static void startActivityForResultWithString(Activity context, Class aty, String key, String value) {
        Intent intent = new Intent(context, aty);
        intent.putExtra(key, value);
        context.startActivityForResult(intent, IntentUtil.SEND);
    }

    /**
     * The fragment must be attached, because its activity supplies the package context. Starting
     * through the fragment delivers the result to the fragment's own onActivityResult.
     */
    public static void startFragmentForResult(Fragment fragment, Class aty, Intent intent) {
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(fragment.getActivity(), aty);
        fragment.startActivityForResult(intent, IntentUtil.SEND);
    }

    /**
     * ACTION_CALL places the call at once instead of opening the dialer, and it needs the
     * CALL_PHONE permission.
     */
    public static void dialPhone(Context context, String number) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

}
