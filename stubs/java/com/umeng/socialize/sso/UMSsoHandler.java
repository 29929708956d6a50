// Stand-in for the Umeng social SDK's platform handler base: addToSocialSDK adds the platform to
// the ones the social service knows (UMServiceFactory). No platform app is ever reached.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public abstract class UMSsoHandler {

    /** The platform this handler serves. */
    protected abstract SHARE_MEDIA getPlatform();

    public void addToSocialSDK() {
        UMServiceFactory.addPlatform(getPlatform());
    }
}
