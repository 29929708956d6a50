/*
 * Holds the settings of one swipe-menu button; SwipeMenuListView reads them when it builds a row
 * and turns each item into a text button with this width, text size, colour and background.
 */
package com.solnenor.hylobatidae.view.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a swipe menu: a background, a width in pixels and a title.
 */
public class SwipeMenuItem {
    /**
     * Kept only to resolve resource ids in setBackground.
     */
    private final Context context;
    private Drawable background;
    /**
     * Pixels; it stays 0 until set, and a 0-width item takes no room and adds nothing to the menu
     * width.
     */
    private int width;
    private String title;
    private int titleSize = 16;
    private int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /**
     * @param resId a colour or drawable resource
     */
    public void setBackground(int resId) {
        // The drawable is looked up here, when the background is set, not when the row is built.
        this.background = ContextCompat.getDrawable(context, resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @param titleSize in sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
