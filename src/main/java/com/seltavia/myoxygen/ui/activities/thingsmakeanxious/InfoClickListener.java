/*
 * Opens an InformationDialog that explains the list screen. It runs when the info button that
 * ThingsTMMAnxiousActivity.onCreate adds is tapped, and uses the activity's showDialog.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import android.view.View;

import com.seltavia.myoxygen.ui.fragments.dialogs.InformationDialog;

class InfoClickListener implements View.OnClickListener {
    final ThingsTMMAnxiousActivity activity;

    InfoClickListener(ThingsTMMAnxiousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InformationDialog dialog = InformationDialog.newInstance("Use this feature to list the people, places, events and thoughts that you associate with feelings of anxiety and tension.");
        activity.showDialog(dialog, "InformationDialog");
    }
}
