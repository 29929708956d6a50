/*
 * ExpandableListView that ignores the height it is offered and grows to fit its rows.
 */
package com.solnenor.hylobatidae.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CustomExListView extends ExpandableListView {
    /**
     * The four-argument constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomExListView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomExListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the largest MeasureSpec size with AT_MOST, so every visible group and child row is
        // measured and summed. Expanding or collapsing a group then changes the view's height
        // instead of scrolling.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec
                .AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
