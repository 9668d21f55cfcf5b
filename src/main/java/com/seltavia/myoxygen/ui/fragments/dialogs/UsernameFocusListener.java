/*
 * Focus listener that puts the username instruction back on a dialog's username hint line when the
 * field gains focus.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.view.View;

import com.seltavia.myoxygen.R;

/**
 * Shows the username instruction text when the field gains focus.
 */
class UsernameFocusListener implements View.OnFocusChangeListener {
	
	final SuperDialogFragment dialog;
	
	UsernameFocusListener(SuperDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == true) {
			// The update runs only if the instruction isn't already shown. It replaces any error
			// message and sets the colour back to white, and losing focus changes nothing.
			if (!dialog.userNameInfoTextView.getText().equals(dialog.getString(R.string.username_instruction))) {
				dialog.userNameInfoTextView.setText(dialog.getString(R.string.username_instruction));
				dialog.userNameInfoTextView.setTextColor(dialog.getResources().getColor(android.R.color.white));
			}
		}
	}
}
