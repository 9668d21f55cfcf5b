/*
 * Dismisses the add-note dialog whenever the view this click listener is attached to is clicked.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.view.View;

/**
 * Dismisses the dialog when clicked.
 */
class AddNoteClickListener implements View.OnClickListener {
	
	final AddNoteDialog dialog;
	
	AddNoteClickListener(AddNoteDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.getDialog().dismiss();
	}
}
