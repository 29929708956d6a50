// Stand-in for the Umeng social SDK's service factory: one UMSocialService per descriptor, and the
// platforms registered through the handlers' addToSocialSDK.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<>();
    private static final Set<SHARE_MEDIA> platforms = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMServiceFactory() {
    }

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            services.put(descriptor, service);
        }
        return service;
    }

    /** Called by the platform handlers. */
    public static synchronized void addPlatform(SHARE_MEDIA platform) {
        platforms.add(platform);
    }
}
