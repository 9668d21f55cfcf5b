/*
 * Click listener that closes the affirmative dialog's window when the view it is set on is
 * clicked.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.view.View;

/**
 * Dismisses the dialog when clicked.
 */
class AffirmativeClickListener implements View.OnClickListener {
	
	final AffirmativeDialog dialog;
	
	AffirmativeClickListener(AffirmativeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.getDialog().dismiss();
	}
}
