/*
 * Focus listener for the email field of a UserAccountDialog. It reads and writes the dialog's
 * emailInfoTextView and string and color resources directly, so that view must exist before the
 * field can gain focus. The text and color change only together, on gaining focus.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.view.View;

import com.seltavia.myoxygen.R;

/**
 * Shows the email instruction text when the field gains focus.
 */
class EmailFocusListener implements View.OnFocusChangeListener {
	
	final UserAccountDialog dialog;
	
	EmailFocusListener(UserAccountDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus leaves the text unchanged. On gaining focus, an error message is replaced
		// by the white instruction, and the text is only reset when it differs.
		if (hasFocus == true) {
			if (!dialog.emailInfoTextView.getText().equals(dialog.getString(R.string.email_instruction))) {
				dialog.emailInfoTextView.setText(dialog.getString(R.string.email_instruction));
				dialog.emailInfoTextView.setTextColor(dialog.getResources().getColor(android.R.color.white));
			}
		}
	}
}
