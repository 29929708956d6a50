// Stand-in for the Umeng social SDK's UMSocialService. No platform app or server is reached: the
// share panel is closed without sharing and every sign-in is cancelled, so listeners always get the
// cancelled answer (posted to the main thread, as a user's answer would come).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

public class UMSocialService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String shareContent;

    UMSocialService() {
    }

    /** The text the share panel offers to share. */
    public void setShareContent(String content) {
        this.shareContent = content;
    }

    /** Opens the share panel; the user leaves it without sharing. */
    public void openShare(Activity activity, final SnsPostListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, StatusCode.ST_CODE_ERROR_CANCEL);
            }
        });
    }

    /** Signs in on the platform; the sign-in is cancelled. */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform);
            }
        });
    }

    /** Fetches the signed-in user's info; with no sign-in there is none. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(StatusCode.ST_CODE_ERROR_CANCEL, null);
            }
        });
    }
}
