// Stand-in for the WeChat SDK's PayResp (billing): WeChat's answer to a PayReq.
package com.tencent.mm.sdk.modelpay;

public class PayResp {
    /** Paid. */
    public static final int ERR_OK = 0;
    /** The user left without paying. */
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String prepayId;
}
