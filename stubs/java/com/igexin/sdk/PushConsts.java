// Stand-in for the GeTui push SDK's constants: the extras and action code of the broadcast
// PushManager sends to the app's receiver.
package com.igexin.sdk;

public final class PushConsts {
    /** Int extra holding the kind of broadcast. */
    public static final String CMD_ACTION = "action";
    /** Action code of the client id; it is in the "clientid" extra. */
    public static final int GET_CLIENTID = 10002;
    public static final String KEY_CLIENT_ID = "clientid";

    private PushConsts() {
    }
}
