/*
 * Callbacks for the left and right buttons of a BaseContentDialog, which dismisses itself after
 * either callback.
 */
package com.solnenor.hylobatidae.dialog;

public interface DialogButtonListener {

	public void onButtonLeftClick();
	
	public void onButtonRightClick();
}
