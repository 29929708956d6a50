/*
 * Read-only carousel ad: an image URL, a content URL and an activity name, all strings exposed
 * only through getters.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 首页轮播广告。activityName 为空时用网页打开 contentUrl，
 * 否则打开 aty 包下同名的Activity。
 */
public class Banner {
    private String imageUrl;
    private String contentUrl;
    private String activityName;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getActivityName() {
        return activityName;
    }
}
