// Stand-in for the Umeng social SDK's status codes, as reported to share and data listeners.
package com.umeng.socialize.bean;

public final class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_ERROR_CANCEL = 40000;

    private StatusCode() {
    }
}
