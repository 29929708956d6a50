/*
 * Variant of the content dialog that takes its title and text views from its own content layout,
 * removes the first child of the frame's title bar and paints that bar white.
 */
package com.solnenor.hylobatidae.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

public class ImageDialog extends BaseContentDialog {

	private TextView contentText;
	private TextView titleText;

	public ImageDialog(Activity context) {
		super(context);
		setContentLayout(R.layout.dialog_image);
	}

	@Override
	protected void onInitContent() {
		setLeftText(context.getResources().getString(R.string.cancel));
		setRightText(context.getResources().getString(R.string.confirm));

		titleText = (TextView) contentView.findViewById(R.id.tv_title);
		contentText = (TextView) contentView.findViewById(R.id.tv_content);
		// Runs each time content is set, so a second setContent removes one more title bar child.
		removeTitleChild();
		setTitleBackgroundColor(context.getResources().getColor(R.color.white));
	}
}
