/*
 * Loading indicator on the shared no-title theme that shows a message line. Its views are found
 * only in onCreate, so showMessage shows the dialog before it sets the text.
 */
package com.solnenor.hylobatidae.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

public class LoadingDialog extends BaseDialog {

    TextView messageText;
    View mainView;

    public LoadingDialog(Context context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the non-cancelable setting from initDialog, unlike GeneralDialog, so pressing back
        // does not close it.
        super.initDialog(savedInstanceState, R.layout.dialog_loading);

    }


    @Override
    protected void onInitContent() {
        messageText = (TextView) findViewById(R.id.loading_text);
        mainView = findViewById(R.id.dialog_main_view);

    }

    public void showMessage(String msg) {
        show();
        // show has already run onCreate, so this is null only if the layout has no view with that
        // id.
        if (messageText != null) {
            messageText.setText(msg);
        }
    }
}
