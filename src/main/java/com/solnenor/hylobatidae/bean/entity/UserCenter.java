/*
 * A user centre row in which data is the only field with a setter. Title, hint, icon resource
 * name, activity name and category stay as parsed.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 个人中心的一项，来自 assets/user_center.json。
 * category 1 为显示数据和提示的详情项，其他为普通项。
 */
public class UserCenter {
    private String title;
    private String data;
    private String hint;
    // 图标的资源名，如 "com.solnenor.hylobatidae:drawable/x"
    private String itemIcon;
    // 点击后打开的Activity全类名
    private String activityName;
    private int category;

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    /**
     * Lets a screen fill in a current value after loading, for example on a category 1 detail row.
     */
    public void setData(String data) {
        this.data = data;
    }

    public String getHint() {
        return hint;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getCategory() {
        return category;
    }
}
