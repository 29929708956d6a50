/*
 * Base for dialogs that use a no-title, no-animation theme and build their view in onCreate rather
 * than in the constructor. A subclass calls initDialog from its own onCreate with a layout id.
 * That call inflates the layout, runs onInitContent so the subclass can look up its views, and
 * then makes the dialog not cancelable, which the subclass may change afterwards.
 */
package com.solnenor.hylobatidae.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.solnenor.hylobatidae.R;

public abstract class BaseDialog extends Dialog {

    protected Context context;
    private boolean cancelable;
    protected Activity activity;


    public BaseDialog(Context context) {
        super(context, R.style.Theme_Dialog_NoTitle_NoAnim);

        this.context = context;
    }


    public BaseDialog(Activity context) {
        super(context, R.style.Theme_Dialog_NoTitle_NoAnim);
        activity = context;
    }


    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    protected void initDialog(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        onInitContent();
        setCancelable(false);
    }

    protected abstract void onInitContent();

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }
}
