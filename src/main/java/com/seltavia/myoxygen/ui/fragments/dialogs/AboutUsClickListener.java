/*
 * Closes the dialog shown by the fragment passed at construction whenever the view it is attached
 * to is clicked.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Dismisses the dialog when clicked.
 */
class AboutUsClickListener implements View.OnClickListener {
	
	final DialogFragment dialog;
	
	AboutUsClickListener(DialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.getDialog().dismiss();
	}
}
