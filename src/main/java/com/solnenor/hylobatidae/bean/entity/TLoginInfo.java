/*
 * Read-only third-party user record: uid, display name, avatar URL and an int platform type,
 * exposed only through getters.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 第三方登录取得的用户信息，字段名与第三方平台返回的一致。
 * type 为登录平台类型(非0)，注册时作为 usertype 提交。
 */
public class TLoginInfo {
    private String uid;
    private String screen_name;
    private String profile_image_url;
    private int type;

    public String getUid() {
        return uid;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public int getType() {
        return type;
    }
}
