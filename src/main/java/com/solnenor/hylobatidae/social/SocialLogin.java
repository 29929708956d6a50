/*
 * Signs a user in with a third-party platform in two steps: login asks for authorization, and on
 * completion getUserInfo fetches the profile and hands it to the callback. One service instance
 * serves both steps. The success path leaves the activity's loading indicator alone, so hiding it
 * there is up to the callback.
 */
package com.solnenor.hylobatidae.social;

import android.os.Bundle;

import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.TLoginInfo;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟第三方登录：授权后获取平台用户信息（uid, screen_name, profile_image_url），转为TLoginInfo交给回调。
 * TLoginInfo的type为登录平台：1 QQ，2 微信，3 新浪微博。授权取消或失败时关闭加载框并提示，不调用回调。
 */
public class SocialLogin {

    private static final String DESCRIPTOR = "com.umeng.login";

    private final BaseActivity activity;
    private final LoginCallback callback;
    private final UMSocialService service;

    public SocialLogin(BaseActivity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The service is fetched once per instance and reused for the authorization and profile
        // requests.
        this.service = UMServiceFactory.getUMSocialService(DESCRIPTOR);
    }

    public void login(SHARE_MEDIA platform) {
        service.doOauthVerify(activity, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // The authorization Bundle is not used; the profile is fetched with a separate
                // request.
                getUserInfo(platform);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                activity.hideLoading();
                ToastUtils.showShort(activity, "授权取消");
            }
        });
    }

    private void getUserInfo(final SHARE_MEDIA platform) {
        service.getPlatformInfo(activity, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onComplete(int status, Map<String, Object> info) {
                if (status == StatusCode.ST_CODE_SUCCESSED && info != null) {
                    // Copying leaves the map from the service unchanged when "type" is added.
                    Map<String, Object> values = new HashMap<>(info);
                    values.put("type", getLoginType(platform));
                    // The map goes through a JSONObject and its string form so that GsonHelper can
                    // map the entries by key onto TLoginInfo; for QQ, "type" becomes 1.
                    callback.onLogin(GsonHelper.fromJson(new JSONObject(values).toString(), TLoginInfo.class));
                } else {
                    activity.hideLoading();
                    ToastUtils.showShort(activity, "获取用户信息失败");
                }
            }
        });
    }

    private static int getLoginType(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return 1;
            case WEIXIN:
                return 2;
            // Any platform other than QQ and WEIXIN gives 3, not only Sina Weibo.
            default:
                return 3;
        }
    }

    /**
     * Called only when the profile request succeeds with a non-null map.
     */
    public interface LoginCallback {
        void onLogin(TLoginInfo info);
    }
}
