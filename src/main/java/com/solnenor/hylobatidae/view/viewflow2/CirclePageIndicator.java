/*
 * setViewPager registers this view as the pager's page-change listener, replacing any earlier
 * pager, and copies its current page. onPageSelected updates that page and redraws. getCount feeds
 * both measuring and drawing, so the measured width and the dot layout agree. Each pager callback
 * is passed on to the outside listener after any local use.
 */
package com.solnenor.hylobatidae.view.viewflow2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, the current page's dot highlighted. For an "infinite" pager
 * setMaxCount gives the real number of pages and the current page is taken modulo it; without it
 * the adapter's count is used. Page changes are passed on to the listener set with
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final int COLOR_SELECTED = 0xFF0080FF;
    private static final int COLOR_NORMAL = 0xFFD4D4D4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp in pixels: at density 2 each dot has a radius of 6 px.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int maxCount;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page, so the right dot is lit before any change arrives.
        currentPage = viewPager.getCurrentItem();
        // The dot count may have changed, so the size is measured again.
        requestLayout();
        invalidate();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getCount() {
        // A positive maxCount overrides the adapter; 0 or less falls back to the adapter's count,
        // and a missing pager or adapter gives 0.
        if (maxCount > 0) {
            return maxCount;
        }
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dots of diameter 2r with gaps of 2r: for 5 dots and r = 6 px the row is 5*12 + 4*12 =
        // 108 px plus padding. The +1 covers the truncation to int, and resolveSize then fits the
        // result to the parent's limits.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * 2 * radius) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count <= 0) {
            return;
        }
        // Maps a large pager position onto a dot: page 12 with 5 dots lights dot 2.
        int selected = currentPage % count;
        float step = 4 * radius;
        float rowWidth = count * 2 * radius + (count - 1) * 2 * radius;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row between the paddings and starts at the first dot's centre; centres are
        // 4r apart, one diameter plus one gap.
        float x = getPaddingLeft() + (contentWidth - rowWidth) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // This is the only callback that changes the indicator's state; the others are just passed
        // on.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
