package com.solnenor.hylobatidae.view.viewflow2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that advances to the next page every few seconds once startAutoSwitch() is called
 * (the banner on the home screen). Its adapter reports a very large count, so "next" never runs
 * out. A finger on the pager pauses the switching until it is lifted.
 */
public class ViewAutoSwitch extends ViewPager {
    private static final long SWITCH_INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoSwitch = false;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public ViewAutoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoSwitch() {
        autoSwitch = true;
        handler.removeCallbacks(switchTask);
        handler.postDelayed(switchTask, SWITCH_INTERVAL);
    }

    public void stopAutoSwitch() {
        autoSwitch = false;
        handler.removeCallbacks(switchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(switchTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoSwitch) {
                    handler.removeCallbacks(switchTask);
                    handler.postDelayed(switchTask, SWITCH_INTERVAL);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoSwitch) {
            startAutoSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }
}
