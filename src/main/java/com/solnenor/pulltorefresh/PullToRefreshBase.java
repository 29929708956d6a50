/*
 * The header is hidden by a top padding of minus its height, and a pull turns half the finger's
 * travel into padding. The state runs from RESET through PULL_TO_REFRESH and RELEASE_TO_REFRESH to
 * REFRESHING, and back to RESET on onRefreshComplete. onInterceptTouchEvent takes a downward drag
 * from the child once isReadyForPull allows it, and onTouchEvent applies the drag. While
 * refreshing, neither path handles touches. Subclasses supply the refreshable view and the
 * readiness test.
 */
package com.solnenor.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新控件的基类：一个竖直的LinearLayout，上面是刷新头，下面是可刷新的View。
 * 在可刷新View滚到顶部时向下拖动，拖过刷新头的高度再松开即开始刷新，并回调OnRefreshListener；
 * 数据加载完后调用onRefreshComplete()收起刷新头。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新回调
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 手指移动距离与刷新头露出距离之比
     */
    static final float FRICTION = 2.0f;
    /**
     * Converted to pixels with rounding: at density 3 the header is 150 px.
     */
    private static final int HEADER_HEIGHT_DP = 50;

    /**
     * RELEASE_TO_REFRESH is reached once the header is fully out; REFRESHING lasts until
     * onRefreshComplete.
     */
    static final int STATE_RESET = 0;
    static final int STATE_PULL_TO_REFRESH = 1;
    static final int STATE_RELEASE_TO_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    private final T mRefreshableView;
    private final LinearLayout mHeaderLayout;
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderText;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private int mState = STATE_RESET;
    private boolean mOverScrollEnabled = true;
    private boolean mIsBeingDragged = false;
    private float mInitialMotionX, mInitialMotionY;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);

        // Called from the base constructor, before the subclass's field initializers have run, so
        // subclass fields still hold their defaults here.
        mRefreshableView = createRefreshableView(context, attrs);
        // A height of 0 with weight 1 lets the view take all the space the header leaves.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        // 刷新头：进度条 + 提示文字，用负的顶部内边距把它藏起来
        mHeaderLayout = new LinearLayout(context);
        mHeaderLayout.setOrientation(HORIZONTAL);
        mHeaderLayout.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderLayout.addView(mHeaderProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(mHeaderHeight / 5, 0, 0, 0);
        // The text view is mHeaderHeight tall, so a top padding of -mHeaderHeight moves the text
        // just out of sight and a padding of 0 shows it in full.
        mHeaderLayout.addView(mHeaderText, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeaderHeight));
        updateHeader();
        setHeaderPadding(-mHeaderHeight);
        // Added last but at index 0 by default, so it sits above the refreshable view.
        addHeaderView(mHeaderLayout);
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的View是否已在顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPull();

    /**
     * 放置刷新头，默认放在可刷新View的上方
     */
    protected void addHeaderView(View header) {
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 是否允许越界滚动（快速滑过顶部）时触发刷新，默认允许
     */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    public boolean isPullToRefreshOverScrollEnabled() {
        return mOverScrollEnabled;
    }

    /**
     * 进入刷新状态并回调OnRefreshListener
     *
     * @param doScroll true时露出刷新头
     */
    public void setRefreshing(boolean doScroll) {
        // Repeated calls while refreshing do nothing, so the listener is not called twice for one
        // refresh.
        if (isRefreshing()) {
            return;
        }
        mState = STATE_REFRESHING;
        updateHeader();
        // With doScroll false the state still changes and the listener still runs, but the header
        // stays hidden.
        setHeaderPadding(doScroll ? 0 : -mHeaderHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * 刷新完成，收起刷新头
     */
    public void onRefreshComplete() {
        // Resets the state and hides the header whatever the current state, so it also undoes a
        // pull released too early.
        mIsBeingDragged = false;
        mState = STATE_RESET;
        updateHeader();
        setHeaderPadding(-mHeaderHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches go straight to the refreshable view.
        if (isRefreshing()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = event.getX();
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once a drag starts, the rest of the gesture is taken from the child and sent to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 可刷新View没有消费按下事件（例如列表为空）时，由这里接管下拉
                if (isReadyForPull()) {
                    mInitialMotionX = event.getX();
                    mInitialMotionY = event.getY();
                    return true;
                }
                // Returning false leaves the down, and so the gesture, to the parent.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                if (mIsBeingDragged) {
                    pullEvent(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release while the header is fully out starts the refresh with the header
                    // shown; any shorter pull springs back.
                    if (mState == STATE_RELEASE_TO_REFRESH) {
                        setRefreshing(true);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void checkStartDrag(MotionEvent event) {
        float dy = event.getY() - mInitialMotionY;
        float dx = event.getX() - mInitialMotionX;
        // Only a downward move that is more vertical than horizontal, passes the slop and happens
        // with the view at its top starts a drag; an upward move never does.
        if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx) && isReadyForPull()) {
            mIsBeingDragged = true;
        }
    }

    private void pullEvent(float y) {
        // Moving above the starting point counts as 0. With a 150 px header, 240 px down gives
        // 120, a padding of -30 and the pull state; 320 px down gives 160, a padding of +10 and
        // the release state.
        int distance = Math.round(Math.max(0, y - mInitialMotionY) / FRICTION);
        setHeaderPadding(distance - mHeaderHeight);
        int state = distance >= mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
        // The header text and progress are updated only when the state changes, not on every move.
        if (state != mState) {
            mState = state;
            updateHeader();
        }
    }

    private void setHeaderPadding(int top) {
        mHeaderLayout.setPadding(0, top, 0, 0);
    }

    private void updateHeader() {
        switch (mState) {
            case STATE_RELEASE_TO_REFRESH:
                mHeaderText.setText("松开立即刷新");
                mHeaderProgress.setVisibility(View.GONE);
                break;
            case STATE_REFRESHING:
                mHeaderText.setText("正在刷新...");
                mHeaderProgress.setVisibility(View.VISIBLE);
                break;
            // PULL_TO_REFRESH and RESET share this text.
            default:
                mHeaderText.setText("下拉刷新");
                mHeaderProgress.setVisibility(View.GONE);
                break;
        }
    }
}
