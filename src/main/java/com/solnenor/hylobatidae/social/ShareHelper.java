/*
 * Opens the share panel through the social service registered under DESCRIPTOR, with the app name
 * as the content, and reports the outcome in a toast.
 */
package com.solnenor.hylobatidae.social;

import android.app.Activity;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 友盟分享
 */
public class ShareHelper {

    private static final String DESCRIPTOR = "com.umeng.share";

    /**
     * 打开分享面板，分享本应用，结果以toast提示
     */
    public static void share(final Activity activity) {
        UMSocialService service = UMServiceFactory.getUMSocialService(DESCRIPTOR);
        service.setShareContent(activity.getString(R.string.app_name));
        service.openShare(activity, new SocializeListeners.SnsPostListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode) {
                // Every code other than success, including errors, is reported as cancelled.
                if (eCode == StatusCode.ST_CODE_SUCCESSED) {
                    ToastUtils.showShort(activity, "分享成功");
                } else {
                    ToastUtils.showShort(activity, "分享取消");
                }
            }
        });
    }
}
