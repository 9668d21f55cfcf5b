/*
 * Focus listener that puts the password instruction back on a dialog's password hint line when
 * that field gains focus.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.view.View;

import com.seltavia.myoxygen.R;

/**
 * Shows the password instruction text when the field gains focus.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
	
	final SuperDialogFragment dialog;
	
	PasswordFocusListener(SuperDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == true) {
			// The update runs only if the instruction isn't already shown. It replaces any error
			// text and sets the colour back to white, and losing focus leaves the line as it is.
			if (!dialog.passwordInfoTextView.getText().equals(dialog.getString(R.string.password_instruction))) {
				dialog.passwordInfoTextView.setText(dialog.getString(R.string.password_instruction));
				dialog.passwordInfoTextView.setTextColor(dialog.getResources().getColor(android.R.color.white));
			}
		}
	}
}
