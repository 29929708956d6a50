/*
 * Base for dialogs built from one frame layout that has a title bar, a swappable content area and
 * a left/right button row. Both constructors inflate the frame at once, so a subclass can fill the
 * content from its own constructor through setContentLayout or setContent. Each of those empties
 * the content area and then calls the subclass's onInitContent so it can look up its views. A
 * click on either button goes to the DialogButtonListener if one is set, and the dialog is then
 * dismissed in every case.
 */
package com.solnenor.hylobatidae.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

public abstract class BaseContentDialog extends Dialog implements View.OnClickListener {


    /**
     * Set by both constructors, while activity stays null when the Context constructor is used.
     */
    protected Context context;
    protected Activity activity;
    protected LinearLayout contentView;
    private TextView titleView;

    protected Button leftButton;
    protected Button rightButton;

    private ImageView titleImage;
    private LinearLayout controlLayout;
    private DialogButtonListener listener;
    private boolean cancelable;
    protected LinearLayout titleLayout;

    public BaseContentDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    public BaseContentDialog(Activity context) {
        super(context);
        this.activity = context;
        this.context = context;
        initViews();
    }

    /**
     * Runs during construction, before any subclass code, so every view field here is set by the
     * time a subclass constructor body starts; the title feature must be requested before
     * setContentView.
     */
    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_content_dialog);
        contentView = (LinearLayout) findViewById(R.id.contentView);

        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleImage = (ImageView) findViewById(R.id.iv_title);

        titleView = (TextView) findViewById(R.id.tv_title);
        controlLayout = (LinearLayout) findViewById(R.id.ll_control);
    }

    public void setListener(DialogButtonListener listener) {
        this.listener = listener;
    }


    public void setContentLayout(int layoutRes) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so layout params on the layout's root are not resolved
        // against the content area.
        final View view = inflater.inflate(layoutRes, null);
        setContent(view);
    }


    public void setContent(View contentView) {
        // Clearing first keeps at most one content child, so a second call replaces the content
        // instead of stacking it.
        clearContent();
        this.contentView.addView(contentView);
        onInitContent();
    }

    private void clearContent() {
        // Removing from the last index down keeps each remaining index valid after the removal
        // before it.
        for (int i = contentView.getChildCount() - 1; i >= 0; i--) {
            contentView.removeViewAt(i);
        }
    }

    protected abstract void onInitContent();


    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void onClick(View v) {
        // Without a listener no callback runs, but the dismiss below still closes the dialog.
        if (listener != null)
            switch (v.getId()) {
                case R.id.btn_left:
                    listener.onButtonLeftClick();
                    break;
                case R.id.btn_right:
                    listener.onButtonRightClick();
                    break;
            }
        dismiss();
    }

    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
    }

    @Override
    public void setTitle(int titleId) {
        // The window title feature is off, so resource titles are routed to the frame's own title
        // view instead.
        this.setTitleText(context.getString(titleId));
    }

    public void setTitleText(String title) {
        this.titleView.setText(title);
    }

    public void hideControls() {
        controlLayout.setVisibility(View.GONE);
    }
    public void removeTitleChild() {
        // Removes the title bar's current first child, so each call removes the next one, and a
        // call on an empty bar throws.
        titleLayout.removeViewAt(0);
    }

    public void setTitleBackgroundColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

}
