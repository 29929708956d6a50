/*
 * Touch handling decides for each gesture whether it is a vertical scroll, which the ListView
 * keeps, or a horizontal swipe of the row under the finger. The intercept and touch paths share
 * the down point and row recorded by onDown, and a swipe drives that row's offset until the
 * release snaps it fully open or shut. MenuAdapter wraps each row view of the caller's adapter in
 * a SwipeMenuLayout with its own menu. The list tracks the one open row in openedView and closes
 * it on recycling, on a new adapter and on any touch outside its menu.
 */
package com.solnenor.hylobatidae.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows reveal a menu (built by the MenuCreator) when swiped to the left. A tap on a
 * menu item calls OnMenuItemClickListener with the row position and the item index; the menu
 * closes again unless the listener returns true. Only one row is open at a time: touching anywhere
 * else first closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A gesture starts as NONE and becomes X (row swipe) or Y (vertical scroll) on the first move
     * that passes the touch slop; each down sets it back to NONE.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private MenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private final int touchSlop;
    private float downX, downY;
    private int touchState = TOUCH_STATE_NONE;
    /**
     * The row's offset when the finger went down, so a drag continues from where the row was: with
     * a 300 px menu fully open, a finger moving 100 px right gives 300 + (-100) = 200.
     */
    private int startOffset;
    /**
     * Set when a down only closed an open menu; onTouchEvent then consumes every event up to the
     * next up or cancel, so that tap neither clicks nor scrolls.
     */
    private boolean swallowGesture = false;
    /**
     * The row under the finger at the last down, or null when the touch missed every row or hit a
     * child that is not a SwipeMenuLayout, such as a list header.
     */
    private SwipeMenuLayout touchView;
    /**
     * The one row left open, or null; a row is recorded here only when a release snaps it fully
     * open.
     */
    private SwipeMenuLayout openedView;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The open row is one of the old adapter's views, so it is shut before the switch; a null
        // adapter is passed on unwrapped.
        closeOpenedMenu();
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void closeOpenedMenu() {
        if (openedView != null) {
            openedView.setOffset(0);
            openedView = null;
        }
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_STATE_NONE;
        touchView = null;
        // pointToPosition gives an adapter position; subtracting the first visible position turns
        // it into an index among the list's current children.
        int position = pointToPosition((int) downX, (int) downY);
        if (position != INVALID_POSITION) {
            View child = getChildAt(position - getFirstVisiblePosition());
            if (child instanceof SwipeMenuLayout) {
                touchView = (SwipeMenuLayout) child;
            }
        }
        // With no row there is nothing to drag, and the start offset falls back to 0.
        startOffset = touchView == null ? 0 : touchView.getOffset();
    }

    private void decideTouchState(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // A mainly vertical move past the slop wins first. A horizontal one, in either direction,
        // counts only for a row with a non-empty menu, so rows whose MenuCreator added nothing
        // never swipe. If neither test passes, the state stays NONE and the next move tries again.
        if (dy > touchSlop && dy > dx) {
            touchState = TOUCH_STATE_Y;
        } else if (dx > touchSlop && touchView != null && touchView.getMenuWidth() > 0) {
            touchState = TOUCH_STATE_X;
            if (getParent() != null) {
                // Stops ancestor views from intercepting the rest of the horizontal gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swallowGesture = false;
                onDown(ev);
                // A touch outside the open menu closes it and does nothing else.
                if (openedView != null && !(touchView == openedView && touchView.isInMenu(downX))) {
                    closeOpenedMenu();
                    swallowGesture = true;
                    // Intercepting the down sends it and the rest of the gesture to onTouchEvent,
                    // where swallowGesture consumes them.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_NONE) {
                    decideTouchState(ev);
                }
                if (touchState == TOUCH_STATE_X) {
                    // From this move on, the children receive a cancel and all further moves come
                    // to onTouchEvent.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallowGesture) {
            // The flag clears at the end of the gesture, so the next down is handled normally.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowGesture = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the down again in case the intercept step was skipped, for instance when
                // a child asked the list not to intercept; the values come out the same.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_NONE) {
                    decideTouchState(ev);
                    if (touchState == TOUCH_STATE_X) {
                        // The row is being swiped: cancel the list's own press and scroll handling.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (touchState == TOUCH_STATE_X) {
                    // Moving the finger left raises the offset: a down at x=400 on a closed row,
                    // now at x=250, gives 0 + 150, and setOffset clamps the result to the menu
                    // width.
                    touchView.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_X) {
                    touchState = TOUCH_STATE_NONE;
                    // Snaps past the halfway point: with a 200 px menu an offset of 120 opens it
                    // fully and 90 closes it; the half uses integer division, so for a 201 px menu
                    // the threshold is 100.
                    if (touchView.getOffset() > touchView.getMenuWidth() / 2) {
                        touchView.setOffset(touchView.getMenuWidth());
                        // Keeps at most one row open.
                        if (openedView != touchView) {
                            closeOpenedMenu();
                        }
                        openedView = touchView;
                    } else {
                        // A release at or below half closes the row, and forgets it if it was the
                        // open one.
                        touchView.setOffset(0);
                        if (openedView == touchView) {
                            openedView = null;
                        }
                    }
                    // The swipe's up is consumed here rather than passed to the ListView, whose
                    // press handling was cancelled when the swipe began.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onMenuItemClick(SwipeMenuLayout layout, int index) {
        // The menu stays open only when a listener exists and returns true; without a listener
        // every click closes it.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        if (!keepOpen) {
            layout.setOffset(0);
            if (openedView == layout) {
                openedView = null;
            }
        }
    }

    /**
     * A row: the adapter's view, with the menu strip lying off its right edge. Swiping moves both
     * to the left by the offset.
     */
    private class SwipeMenuLayout extends FrameLayout {
        private View contentView;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        /**
         * Sum of the item widths; the offset is clamped to 0..menuWidth.
         */
        private int menuWidth;
        /**
         * How far, in pixels, content and menu are moved left: 0 is shut, menuWidth is fully open.
         */
        private int offset;
        /**
         * Adapter position this row last showed; MenuAdapter.getView sets it, and the click
         * listener receives it.
         */
        private int position;

        SwipeMenuLayout(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            // Items become buttons in list order, each capturing its own index for the click
            // callback; with widths 150 and 100 the strip is 250 px wide.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView itemView = new TextView(context);
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(item.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                itemView.setBackgroundDrawable(item.getBackground());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeMenuLayout.this, index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            // Pinned to the right edge at its full width; setOffset(0) then moves it right by
            // menuWidth, just outside the row.
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            setOffset(0);
        }

        void setContentView(View view) {
            // A recycled row whose adapter returned the same content view needs no change.
            if (view == contentView) {
                return;
            }
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            // Inserted at index 0 so the menu strip is drawn above it; the height comes from the
            // view's own layout params, or wraps its content when it has none.
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            // Matches the new content to the row's current offset.
            view.setTranslationX(-offset);
        }

        View getContentView() {
            return contentView;
        }

        int getMenuWidth() {
            return menuWidth;
        }

        int getOffset() {
            return offset;
        }

        void setOffset(int offset) {
            // Clamps to 0..menuWidth: with a 250 px menu, 300 becomes 250, which puts the content
            // 250 px left and the menu flush with the right edge, and -20 becomes 0.
            this.offset = Math.max(0, Math.min(menuWidth, offset));
            if (contentView != null) {
                contentView.setTranslationX(-this.offset);
            }
            menuView.setTranslationX(menuWidth - this.offset);
        }

        boolean isInMenu(float x) {
            // True only for an open row and an x inside its last offset pixels, the visible part
            // of the menu; x is a list coordinate compared with the row's width.
            return offset > 0 && x >= getWidth() - offset;
        }
    }

    /**
     * Wraps the caller's adapter so that each row view sits in a SwipeMenuLayout.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View content;
            // A recycled row may have been the open one; it now shows another position, so it is
            // closed and forgotten. Its menu is kept, because MenuCreator runs only when a row is
            // first built.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                if (openedView == layout) {
                    openedView = null;
                }
                layout.setOffset(0);
                // The wrapped adapter gets its own old view back as convertView, with the row as
                // the parent.
                content = adapter.getView(position, layout.getContentView(), layout);
            } else {
                SwipeMenu menu = new SwipeMenu();
                // With no MenuCreator the menu is empty, its width is 0, and the row can never be
                // swiped.
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu);
                content = adapter.getView(position, null, parent);
            }
            layout.setContentView(content);
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        /**
         * Observers are registered on the wrapped adapter, so its data changes reach the list
         * directly.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass straight through, so the list recycles a row only into a position of
            // the same type in the wrapped adapter.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
