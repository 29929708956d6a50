/*
 * A settings row in which only hint and state have setters. These two fields can change after
 * loading, while id, category, title and activityName stay as parsed.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 设置页的一项，来自 assets/setting.json。
 * category 1 为开关项，2 为带提示文字的项。
 */
public class Setting {
    private int id;
    private int category;
    private String title;
    private String hint;
    // 开关状态
    private boolean state;
    // 点击后打开的Activity全类名
    private String activityName;

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isState() {
        return state;
    }

    /**
     * Changes only this in-memory object. Nothing here writes the value back to the asset file.
     */
    public void setState(boolean state) {
        this.state = state;
    }

    public String getActivityName() {
        return activityName;
    }
}
