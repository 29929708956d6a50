/*
 * Read-only entry for the About page: id, category, data text and an activity class name, exposed
 * only through getters.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 关于页的一项
 */
public class About {
    private int id;
    private int category;
    // 数据，如客服电话
    private String data;
    // 点击后打开的Activity全类名
    private String activityName;

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public String getData() {
        return data;
    }

    public String getActivityName() {
        return activityName;
    }
}
