// Stand-in for the Umeng social SDK's listener interfaces (share result, sign-in result, user
// data).
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public final class SocializeListeners {

    private SocializeListeners() {
    }

    /** Result of a share: eCode is a StatusCode; platform is null when none was chosen. */
    public interface SnsPostListener {
        void onComplete(SHARE_MEDIA platform, int eCode);
    }

    /** Result of a sign-in (OAuth) on a platform. */
    public interface UMAuthListener {
        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    /** Result of a user-info fetch: status is a StatusCode; info is null unless it succeeded. */
    public interface UMDataListener {
        void onComplete(int status, Map<String, Object> info);
    }
}
