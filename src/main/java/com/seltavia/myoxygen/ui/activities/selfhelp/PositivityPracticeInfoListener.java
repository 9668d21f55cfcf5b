/*
 * Click handler that builds an information dialog from the notes in the activity's selfHelpData.
 * It shows the dialog through the activity's showDialog under the tag InformationDialog.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

import com.seltavia.myoxygen.ui.fragments.dialogs.InformationDialog;

class PositivityPracticeInfoListener implements View.OnClickListener {

    final PositivityPracticeActivity activity;

    PositivityPracticeInfoListener(PositivityPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InformationDialog dialog = InformationDialog.newInstance(activity.selfHelpData.getNotes());
        activity.showDialog(dialog, "InformationDialog");
    }
}
