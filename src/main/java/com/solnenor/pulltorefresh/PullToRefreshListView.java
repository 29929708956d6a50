/*
 * Wraps a ListView for the pull-to-refresh base. The base gets the list from
 * createRefreshableView, adds the refresh header through addHeaderView, and calls isReadyForPull
 * to decide whether a downward drag pulls or scrolls. The inner list subclass also starts a
 * refresh when a fling overshoots the top edge. The adapter and click-listener setters pass
 * straight to the list, where the header row holds position 0.
 */
package com.solnenor.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的ListView。刷新头是列表的第一个头部行，所以列表项的位置从1开始。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The subclass lets overScrollBy be intercepted, and android.R.id.list gives the list the
        // standard list id.
        ListView listView = new InternalListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void addHeaderView(View header) {
        // Passing false makes the header unselectable, but it still takes adapter position 0, so
        // item positions start at 1.
        getRefreshableView().addHeaderView(header, null, false);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // With no adapter, no items or no laid-out children there is nothing to scroll, so a pull
        // is allowed.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // For example, with paddingTop 0 a first-child top of -3 means the list is scrolled 3 px,
        // so a drag should scroll it back rather than pull.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    public ListView getListView() {
        return getRefreshableView();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * 快速滑过顶部产生越界滚动时，若允许则开始刷新
     */
    private class InternalListView extends ListView {

        InternalListView(Context context) {
            super(context);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            // Only momentum overscroll past the top counts (not touch, deltaY < 0), and only while
            // no refresh is running.
            if (!isTouchEvent && deltaY < 0 && getFirstVisiblePosition() == 0
                    && isPullToRefreshOverScrollEnabled() && !isRefreshing()) {
                setRefreshing(true);
            }
            return result;
        }
    }
}
