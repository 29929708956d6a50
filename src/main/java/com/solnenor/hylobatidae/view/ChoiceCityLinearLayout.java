/*
 * LinearLayout that acts as a Checkable row and shows a marker icon only while checked. Every
 * constructor calls initView, which inserts the icon at index 0, so children inflated from XML
 * afterwards sit after it. setChecked and toggle keep the flag and the icon's visibility in step,
 * and a ListView in choice mode drives them through the Checkable interface.
 */
package com.solnenor.hylobatidae.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnenor.hylobatidae.R;

public class ChoiceCityLinearLayout extends LinearLayout implements Checkable {
    private ImageView checkIcon;
    private boolean checked = false;


    public ChoiceCityLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ChoiceCityLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public ChoiceCityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChoiceCityLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        checkIcon = new ImageView(context);
        // Full row height with CENTER scale places the drawable, unscaled, in the vertical middle
        // of the row.
        LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        checkIcon.setLayoutParams(param);
        checkIcon.setScaleType(ImageView.ScaleType.CENTER);
        checkIcon.setImageResource(R.drawable.icon_address);
        // INVISIBLE rather than GONE keeps the icon's width, so the rest of the row does not shift
        // when the state changes.
        checkIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        this.addView(checkIcon, 0);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkIcon.setVisibility(this.checked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
