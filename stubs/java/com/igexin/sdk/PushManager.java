// Stand-in for the GeTui push SDK's PushManager. There is no push service behind it: it keeps the
// push on/off state, gives the device a client id and sends it to the app's receiver as the SDK's
// broadcast. The receiver is addressed by the action "com.igexin.sdk.action.<PUSH_APPID>",
// where PUSH_APPID is the application meta-data of that name (YOUR_PUSH_APPID if absent).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "igexin_standin";
    private static final String DEFAULT_APP_ID = "YOUR_PUSH_APPID";

    private static PushManager instance;

    private boolean pushOn = true;
    private String clientId;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Starts the (absent) push service: the device keeps one generated client id, which is sent to
     * the receiver as a GET_CLIENTID broadcast.
     */
    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clientId = prefs.getString(PushConsts.KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(PushConsts.KEY_CLIENT_ID, clientId).apply();
        }
        Intent intent = receiverIntent(context, PushConsts.GET_CLIENTID);
        intent.putExtra(PushConsts.KEY_CLIENT_ID, clientId);
        context.sendBroadcast(intent);
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    /** Whether push is on (for tests; the app keeps its own setting). */
    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    private static Intent receiverIntent(Context context, int action) {
        Intent intent = new Intent("com.igexin.sdk.action." + appId(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConsts.CMD_ACTION, action);
        return intent;
    }

    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString("PUSH_APPID") != null) {
                return metaData.getString("PUSH_APPID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the default id
        }
        return DEFAULT_APP_ID;
    }
}
