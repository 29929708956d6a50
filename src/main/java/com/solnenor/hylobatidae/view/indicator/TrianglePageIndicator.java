/*
 * Horizontal strip of equal-width title tabs with a triangle drawn on top of them that tracks a
 * ViewPager. setTabItemTitles builds the tabs, and setViewPager attaches pageListener. Scroll
 * callbacks store a position and offset and trigger a redraw, dispatchDraw places the triangle
 * from them, and page selection recolours the titles. The two setters can be called in either
 * order: building tabs highlights the stored scrollPosition, and attaching a pager highlights
 * initialPos.
 */
package com.solnenor.hylobatidae.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab strip above a ViewPager: one equal-width title per page and a small triangle under the
 * current title that follows the pages as they scroll. Tapping a title shows its page. Texts and
 * triangle are white, so the strip wants a coloured background.
 */
public class TrianglePageIndicator extends LinearLayout {
    private static final int COLOR_TEXT_NORMAL = 0xB3FFFFFF;
    private static final int COLOR_TEXT_SELECTED = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    /**
     * Base width of the triangle, 14dp in pixels; its height is half that.
     */
    private final float triangleWidth;
    private ViewPager viewPager;
    private int tabCount;
    /**
     * Index of the left page in view while scrolling, as ViewPager reports it.
     */
    private int scrollPosition;
    /**
     * Fraction from 0 to 1 of the way from scrollPosition towards the next page.
     */
    private float scrollOffset;

    public TrianglePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        triangleWidth = 14 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Replaces all tabs. Each click reads the viewPager field when it happens, so tabs built
     * before setViewPager work once a pager is attached and do nothing before that.
     */
    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        tabCount = titles.size();
        for (int i = 0; i < tabCount; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setTextColor(COLOR_TEXT_NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the strip's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        highlight(scrollPosition);
    }

    /**
     * Removing the listener from the previous pager keeps that pager from moving this triangle.
     * The offset is reset so the triangle sits on initialPos before any scroll callback arrives.
     */
    public void setViewPager(ViewPager viewPager, int initialPos) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(initialPos);
        scrollPosition = initialPos;
        scrollOffset = 0;
        highlight(initialPos);
        invalidate();
    }

    /**
     * Casts every child to TextView, which holds because setTabItemTitles adds only TextViews; a
     * position outside the tabs leaves every title unselected.
     */
    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_TEXT_SELECTED : COLOR_TEXT_NORMAL);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the triangle is painted over the tabs.
        super.dispatchDraw(canvas);
        if (tabCount == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) tabCount;
        // Example: width 300 with 3 tabs gives tabWidth 100; position 0 with offset 0.5 gives 100
        // × 0.5 + 50 = 100, the border between tabs 0 and 1.
        float centerX = tabWidth * (scrollPosition + scrollOffset) + tabWidth / 2;
        float bottom = getHeight();
        triangle.reset();
        // The base lies on the bottom edge and the apex points up into the tab.
        triangle.moveTo(centerX - triangleWidth / 2, bottom);
        triangle.lineTo(centerX + triangleWidth / 2, bottom);
        triangle.lineTo(centerX, bottom - triangleWidth / 2);
        triangle.close();
        canvas.drawPath(triangle, paint);
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists by the time
     * setViewPager can be called.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            highlight(position);
        }
    };
}
