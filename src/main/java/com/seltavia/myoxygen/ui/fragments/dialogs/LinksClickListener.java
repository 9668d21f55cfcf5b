/*
 * Click listener that closes the links dialog's window when the view it is attached to is clicked.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.view.View;

/**
 * Dismisses the dialog when clicked.
 */
class LinksClickListener implements View.OnClickListener {
	
	final LinksDialog dialog;
	
	LinksClickListener(LinksDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.getDialog().dismiss();
	}
}
