/*
 * Title plus two-button dialog whose views are found only when the dialog is first created, and
 * which stays cancelable. A caller sets a GeneralDialogListener and calls setTexts, which shows
 * the dialog first so that onCreate has run before any text is written. Button clicks go to the
 * listener. The dialog never dismisses itself on a click, so the listener must close it.
 */
package com.solnenor.hylobatidae.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

public class GeneralDialog extends BaseDialog implements View.OnClickListener {

    TextView titleView;
    Button leftButton;
    Button rightButton;
    private GeneralDialogListener listener;
    private TextView[] textViews;

    public GeneralDialog(Activity context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initDialog(savedInstanceState, R.layout.dialog_deneral);

        // Overrides the non-cancelable setting that initDialog has just applied.
        setCancelable(true);

    }

    public void setListener(GeneralDialogListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onInitContent() {
        titleView = (TextView) findViewById(R.id.tv_dialog_deneral_title);
        leftButton = (Button) findViewById(R.id.btn_dialog_deneral_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btn_dialog_deneral_right);
        rightButton.setOnClickListener(this);

        // The index order matches setTexts arguments: title, then left button, then right button.
        textViews = new TextView[]{titleView, leftButton, rightButton};


    }

    /**
     * Shows the dialog and fills the title, left and right button in that order;
     * an empty or missing title is hidden.
     */
    public void setTexts(String... texts) {


        // On the first call, showing runs onCreate, which fills textViews; writing texts before
        // that would hit null views.
        this.show();
        // With no arguments texts[0] throws, and with more than three the fourth index throws
        // after three writes; both are caught and printed, and writes already made remain.
        try {
            if (texts[0] == null || texts[0].equals("")) {
                // The title stays hidden on later calls, because nothing makes it visible again.
                titleView.setVisibility(View.GONE);
            }
            for (int i = 0; i < texts.length; i++) {
                textViews[i].setText(texts[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_dialog_deneral_left:
                if (listener != null) {
                    listener.onLeftClick();

                }

                break;
            case R.id.btn_dialog_deneral_right:
                if (listener != null)
                    listener.onRightClick();
                break;
            default:
                break;
        }
    }

    public interface GeneralDialogListener {
        void onLeftClick();

        void onRightClick();
    }


}
