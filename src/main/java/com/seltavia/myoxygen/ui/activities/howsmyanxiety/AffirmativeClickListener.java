/*
 * Dismisses the dialog and then finishes the anxiety-record screen; it is attached to the dialog
 * shown when more than five records are saved in a day.
 */
package com.seltavia.myoxygen.ui.activities.howsmyanxiety;

import android.view.View;

import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeListener;

class AffirmativeClickListener implements AffirmativeListener {

	private HowsAnxietyNOWActivity activity;
	
	AffirmativeClickListener(HowsAnxietyNOWActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAffirmativeClick(AffirmativeDialog dialog, View v) {
		dialog.dismiss();
		activity.finish();
	}

}
