/*
 * Click handler that builds an information dialog from the notes of the activity's tool. It shows
 * the dialog through the activity's showDialog under the tag InformationDialog.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

import com.seltavia.myoxygen.ui.fragments.dialogs.InformationDialog;

class MuscleRelaxationInfoListener implements View.OnClickListener {

    final MuscleRelaxationActivity activity;

    MuscleRelaxationInfoListener(MuscleRelaxationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InformationDialog dialog = InformationDialog.newInstance(activity.tool.getNotes());
        activity.showDialog(dialog, "InformationDialog");
    }
}
