/*
 * ListView whose rows can be swiped sideways and reported for removal. dispatchTouchEvent records
 * the row under the finger on DOWN and decides on MOVE whether the gesture is a horizontal slide.
 * onTouchEvent then drags and fades that row and, on UP, starts a Scroller toward a screen edge or
 * back to 0. computeScroll plays the animation frame by frame; at an edge it resets the row and
 * calls OnRemoveListener, which must remove the data itself.
 */
package com.solnenor.hylobatidae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

public class SlideListView extends ListView {
    private static final int VELOCITY_LIMIT = 600;

    public enum SlideDirection {RIGHT, LEFT, NONE;}

    private Scroller scroller;
    private int downX;
    private int downY;
    private View downView;
    private int downPosition;
    private SlideDirection slideDirection;
    /**
     * This is the display width, not the view width; slide distance and fading are measured
     * against it.
     */
    private int screenWidth;
    private int touchSlop;
    private boolean isSliding = false;
    private boolean isLocked = false;
    private VelocityTracker velocityTracker;//获取手势滑动速率

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private OnRemoveListener removeListener;

    public interface OnRemoveListener {
        void onRemove(SlideDirection direction, int position);
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("dispatch-->down");
                //新建或复用速率跟踪器
                trackVelocity(event);
                // A DOWN is refused while an animation runs, and a view that returns false on DOWN
                // gets no further events from that gesture.
                if (!scroller.isFinished()) {
                    return false;
                }
                downX = (int) event.getX();
                downY = (int) event.getY();
                downPosition = pointToPosition(downX, downY);
                if (downPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(event);
                }
                // getChildAt counts only visible children, so the adapter position is offset by
                // the first visible one. For example, position 12 with 10 first visible gives
                // child 2.
                downView = getChildAt(downPosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("dispatch-->move");
                // Sliding starts when horizontal speed exceeds 600 px/s, or when horizontal travel
                // passes the touch slop while vertical travel stays within it.
                if (Math.abs(getScrollVelocity()) > VELOCITY_LIMIT || (Math.abs(event.getX() - downX) > touchSlop && Math.abs(event.getY() - downY) < touchSlop)) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //onTouchEvent读取速率后再回收速率跟踪器
                boolean handled = super.dispatchTouchEvent(event);
                isSliding = false;
                releaseVelocityTracker();
                return handled;
        }
        return super.dispatchTouchEvent(event);
    }

    private void slideOutRight() {
        slideDirection = SlideDirection.RIGHT;
        // The target scroll is -screenWidth, with the row fully moved right, and the duration in
        // ms equals the distance. With width 1080 and scrollX -300, delta is 780, so the row
        // travels 780 px in 780 ms.
        final int delta = screenWidth + downView.getScrollX();
        scroller.startScroll(downView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    private void slideOutLeft() {
        slideDirection = SlideDirection.LEFT;
        final int delta = screenWidth - downView.getScrollX();
        scroller.startScroll(downView.getScrollX(), 0, delta, 0, Math.abs(delta));
        postInvalidate();
    }

    private void slideBack() {
        // NONE tells computeScroll not to report a removal when this animation ends.
        slideDirection = SlideDirection.NONE;
        scroller.startScroll(downView.getScrollX(), 0,
                -downView.getScrollX(), 0, Math.abs(downView.getScrollX()));
        postInvalidate();
    }

    private void settle() {
        // Half a screen decides the outcome. With width 1080, scrollX of 540 or more leaves left,
        // -540 or less leaves right, and anything between slides back.
        if (downView.getScrollX() >= screenWidth / 2) {
            slideOutLeft();
        } else if (downView.getScrollX() <= -screenWidth / 2) {
            slideOutRight();
        } else {
            slideBack();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The position check keeps a DOWN that hit no row, where downView was not set for this
        // gesture, from being dragged.
        if (isSliding && downPosition != AdapterView.INVALID_POSITION) {
            System.out.println("touch-->开始");
            requestDisallowInterceptTouchEvent(true);
            trackVelocity(event);
            final int action = event.getAction();
            final int x = (int) event.getX();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    System.out.println("touch-->down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    System.out.println("touch-->move");
                    // A CANCEL copy of the event goes back through this method. No case matches
                    // it, so it reaches ListView's own handler and ends its press and scroll
                    // tracking.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    // Dragging right gives a negative delta, which scrollTo turns into content
                    // moving right. Alpha falls linearly, to 0.75 after 270 px on a 1080 px
                    // screen.
                    int delta = downX - x;
                    downView.scrollTo(delta, 0);
                    downView.setAlpha(1 - Math.abs(delta / (float) screenWidth));
                    return true;
                case MotionEvent.ACTION_UP:

                    System.out.println("touch-->up");
                    isSliding = false;
                    final int velocity = getScrollVelocity();
                    // Positive velocity means the finger moved right, and a fast fling takes
                    // priority over the row's position.
                    if (velocity > VELOCITY_LIMIT) {
                        slideOutRight();
                    } else if (velocity < -VELOCITY_LIMIT) {
                        slideOutLeft();
                    } else {
                        settle();
                    }
                    releaseVelocityTracker();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while running and on the final frame. postInvalidate
        // requests the next frame, which calls this method again.
        if (scroller.computeScrollOffset()) {
            downView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            downView.setAlpha(1 - Math.abs(scroller.getCurrX() / (float) screenWidth));
            postInvalidate();

            if (scroller.isFinished() && slideDirection != SlideDirection.NONE) {
                if (removeListener == null) {
                    // Only animations toward an edge reach this point, and they require
                    // setRemoveListener to have been called.
                    throw new NullPointerException("RemoveListener is null, we should called " +
                            "setRemoveListener()");
                }
                //复位视图，交由监听器移除数据
                downView.scrollTo(0, 0);
                downView.setAlpha(1);

                // The row view was reset because it is reused for other positions; the listener
                // receives the adapter position recorded on DOWN.
                removeListener.onRemove(slideDirection, downPosition);
            }
        }
    }

    /**
     * 创建和追踪VelocityTracker
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 释放VelocityTracker
     */
    private void releaseVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 获取x速率
     */
    private int getScrollVelocity() {
        // Units of 1000 give pixels per second. The tracker must exist here, and trackVelocity on
        // DOWN creates it.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }
}
