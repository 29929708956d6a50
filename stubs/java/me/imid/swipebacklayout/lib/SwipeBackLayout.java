// Replacement for the SwipeBackLayout library's SwipeBackLayout: the swipe-back gesture of one
// activity. While the gesture is on, a drag that starts at the left edge moves the content with the
// finger, and letting go past a third of the width finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeBackLayout {

    private static final int EDGE_SIZE_DP = 20;

    private final Activity activity;
    private final int edgeSize;
    private final int touchSlop;

    private boolean enableGesture = true;
    /** A touch began at the left edge and may become a swipe. */
    private boolean tracking;
    /** The touch is a swipe: its events no longer reach the views. */
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Activity activity) {
        this.activity = activity;
        edgeSize = (int) (EDGE_SIZE_DP * activity.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /** Turns the swipe-back gesture on or off. */
    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
        if (!enable) {
            endSwipe();
        }
    }

    /**
     * Follows the activity's touch events. Returns true for the events that belong to a swipe,
     * which must then not reach the views.
     */
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                endSwipe();
                tracking = enableGesture && event.getX() <= edgeSize;
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = event.getX() - downX;
                if (!dragging) {
                    float dy = Math.abs(event.getY() - downY);
                    if (dx > touchSlop && dx > dy) {
                        dragging = true;
                        cancelViewTouch(event);
                    } else {
                        if (dy > touchSlop) {
                            tracking = false;
                        }
                        return false;
                    }
                }
                content().setTranslationX(Math.max(0f, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    tracking = false;
                    return false;
                }
                boolean back = event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getX() - downX > content().getWidth() / 3f;
                endSwipe();
                if (back) {
                    activity.finish();
                }
                return true;
            default:
                return dragging;
        }
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    private void cancelViewTouch(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        activity.getWindow().superDispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void endSwipe() {
        if (dragging) {
            content().setTranslationX(0f);
        }
        tracking = false;
        dragging = false;
    }
}
