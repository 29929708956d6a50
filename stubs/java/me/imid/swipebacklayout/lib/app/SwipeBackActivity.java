// Replacement for the SwipeBackLayout library's SwipeBackActivity: a FragmentActivity whose
// touches first pass through its SwipeBackLayout (the swipe-back gesture, on by default).
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeBackLayout != null && swipeBackLayout.handleTouch(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
