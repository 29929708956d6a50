// Stand-in for the WeChat SDK's IWXAPI (billing). The real SDK answers through the app's WeChat
// entry activity; this stand-in answers the handler given to setEventHandler.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void setEventHandler(IWXAPIEventHandler handler);

    /** Sends the request to WeChat; the answer arrives later on the main thread. */
    boolean sendReq(PayReq req);
}
