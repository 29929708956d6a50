/*
 * Two-button dialog with a single text body, whose buttons default to the cancel and confirm
 * strings.
 */
package com.solnenor.hylobatidae.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

public class ContentDialog extends BaseContentDialog {

	private TextView contentText;

	public ContentDialog(Context context) {
		super(context);
		// Filling the content area here runs onInitContent, so contentText is set before any
		// caller can reach setContentText.
		setContentLayout(R.layout.dialog_content);
	}

	public ContentDialog(Activity context) {
		super(context);
		setContentLayout(R.layout.dialog_content);
	}

	@Override
	protected void onInitContent() {
		setLeftText(context.getResources().getString(R.string.cancel));
		setRightText(context.getResources().getString(R.string.confirm));
		// Looked up inside the inflated content rather than across the whole frame.
		contentText = (TextView) contentView.findViewById(R.id.tv_content);
	}

	public void setContentTextRes(int resId) {
		setContentText(context.getResources().getString(resId));
	}

	public void setContentText(String text) {
		contentText.setText(text);
	}
}
