/*
 * On click, shows an InformationDialog holding this screen's help text through the activity's
 * showDialog under the tag "InformationDialog".
 */
package com.seltavia.myoxygen.ui.activities.howsmyanxiety;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.fragments.dialogs.InformationDialog;

class InfoClickListener implements View.OnClickListener {

	private HowsAnxietyNOWActivity activity;
	
	InfoClickListener(HowsAnxietyNOWActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		DialogFragment dialog = InformationDialog.newInstance(activity.getString(R.string.help_hows_my_anxiety_right_now));
		activity.showDialog(dialog, "InformationDialog");
	}

}
