package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.view.View;

/**
 * Interface to listen to actions performed on the dialog.
 */
public interface AffirmativeListener {
	
	/**
	 * Passes both the dialog and the clicked view, so one listener can serve several buttons.
	 */
	void onAffirmativeClick(AffirmativeDialog dialog, View view);	
}
