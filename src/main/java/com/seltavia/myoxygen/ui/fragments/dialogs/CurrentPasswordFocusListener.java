/*
 * Focus listener that puts the current-password instruction back on a dialog's current-password
 * hint line when the field gains focus.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.view.View;

import com.seltavia.myoxygen.R;

/**
 * Shows the current password instruction text when the field gains focus.
 */
class CurrentPasswordFocusListener implements View.OnFocusChangeListener {
	
	final MyAccountDialog dialog;
	
	CurrentPasswordFocusListener(MyAccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == true) {
			// Any earlier text, such as an error, is replaced, and the colour goes back to white.
			// The check skips the update when the instruction already shows, and losing focus
			// changes nothing.
			if (!dialog.currentPasswordInfoTextView.getText().equals(dialog.getString(R.string.current_password_instruction))) {
				dialog.currentPasswordInfoTextView.setText(dialog.getString(R.string.current_password_instruction));
				dialog.currentPasswordInfoTextView.setTextColor(dialog.getResources().getColor(android.R.color.white));
			}
		}
	}
}
