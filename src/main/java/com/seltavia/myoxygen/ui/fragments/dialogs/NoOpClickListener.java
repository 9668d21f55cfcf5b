/*
 * Click handler that does nothing, so a view can take and consume taps without any action.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.view.View;

/**
 * Consumes clicks without doing anything.
 */
class NoOpClickListener implements View.OnClickListener {
	
	final SuperDialogFragment dialog;
	
	NoOpClickListener(SuperDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// No-op
	}
}
