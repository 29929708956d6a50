// Stand-in for the GeTui push SDK's constants: the extras and action codes of the broadcasts
// PushManager sends to the app's receiver.
package com.igexin.sdk;

public final class PushConsts {
    /** Int extra holding the kind of broadcast. */
    public static final String CMD_ACTION = "action";
    /** Action code of a pass-through message; its bytes are in the "payload" extra. */
    public static final int GET_MSG_DATA = 10001;
    /** Action code of the client id; it is in the "clientid" extra. */
    public static final int GET_CLIENTID = 10002;
    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_CLIENT_ID = "clientid";

    private PushConsts() {
    }
}
