/*
 * RelativeLayout that implements Checkable by tinting its own background: light gray while
 * checked, transparent otherwise.
 */
package com.solnenor.hylobatidae.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class ChoiceRelativeLayout extends RelativeLayout implements Checkable {
    /**
     * Starts false; the background is left alone until setChecked is first called.
     */
    private boolean checked;

    public ChoiceRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChoiceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Replaces any background set in XML the first time this runs, including on
        // setChecked(false).
        setBackgroundColor(this.checked ? Color.LTGRAY : Color.TRANSPARENT);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
