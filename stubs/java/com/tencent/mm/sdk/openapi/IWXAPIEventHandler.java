// Stand-in for the WeChat SDK's event handler (billing): receives WeChat's answers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayResp;

public interface IWXAPIEventHandler {
    void onResp(PayResp resp);
}
