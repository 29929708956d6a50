/*
 * Phone-related helpers: a device identifier that falls back to ANDROID_ID, and simple format
 * checks for a mobile number and a password.
 */
package com.solnenor.hylobatidae.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        try {
            // A null device ID or any exception (e.g. a denied permission) falls back.
            deviceId = manager.getDeviceId();
            if (deviceId != null) {
                return deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 没有设备号时使用ANDROID_ID
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True only for exactly 11 digits starting with 1, e.g. "12345678901". The anchors make find()
     * match the whole string, and a null tel throws.
     */
    public static boolean isValidPhone(String tel) {
        String regex = "^[1]\\d{10}$";//手机号码
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(tel);
        return m.find();
    }

    /**
     * Null or empty fails; otherwise only the length counts, so "aaaaaa" passes and "abc12" does
     * not.
     */
    public static boolean isValidPassword(String pwd) {
        return !TextUtils.isEmpty(pwd)&&pwd.length()>=6;
    }
}
