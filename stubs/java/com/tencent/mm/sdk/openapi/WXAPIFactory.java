// Stand-in for the WeChat SDK's WXAPIFactory (billing). No WeChat app or server is reached: every
// payment is answered ERR_USER_CANCEL (nothing paid). Only a test may switch it to answer ERR_OK
// (paid) with setAnswerPaid(true); nothing in the app does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    private static volatile boolean answerPaid = false;

    private WXAPIFactory() {
    }

    /** For tests only: true makes every following payment answer paid; the default is false. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    private static final class StandInApi implements IWXAPI {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private IWXAPIEventHandler handler;

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public void setEventHandler(IWXAPIEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public boolean sendReq(final PayReq req) {
            final IWXAPIEventHandler target = handler;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PayResp resp = new PayResp();
                    resp.prepayId = req.prepayId;
                    resp.errCode = answerPaid ? PayResp.ERR_OK : PayResp.ERR_USER_CANCEL;
                    if (target != null) {
                        target.onResp(resp);
                    }
                }
            });
            return true;
        }
    }
}
