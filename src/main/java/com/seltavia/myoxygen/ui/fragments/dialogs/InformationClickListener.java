/*
 * Click listener that closes the information dialog's window when the view it is set on is
 * clicked.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.view.View;

/**
 * Dismisses the dialog when clicked.
 */
class InformationClickListener implements View.OnClickListener {
	
	final InformationDialog dialog;
	
	InformationClickListener(InformationDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.getDialog().dismiss();
	}
}
