// Stand-in for the Umeng auto-update SDK's UmengUpdateAgent (a discontinued service): no newer
// version is ever found. A check the user asked for (forceUpdate) says so in a toast; the
// automatic check (update) stays silent.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public final class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    /** Automatic check: there is no update, so nothing is shown. */
    public static void update(Context context) {
        // no newer version: nothing to offer
    }

    /** Check asked for by the user: there is no update, and the user is told so. */
    public static void forceUpdate(Context context) {
        Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        // nothing is ever downloaded, so the network choice has no effect
    }
}
