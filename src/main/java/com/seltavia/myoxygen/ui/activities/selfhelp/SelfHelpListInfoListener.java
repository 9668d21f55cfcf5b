/*
 * Click handler that shows an information dialog with fixed text explaining how to add a tool to
 * the toolkit. The dialog is shown through the activity under the tag InformationDialog.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

import com.seltavia.myoxygen.ui.fragments.dialogs.InformationDialog;

class SelfHelpListInfoListener implements View.OnClickListener {

    final SelfHelpListActivity activity;

    SelfHelpListInfoListener(SelfHelpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Unlike the tool info listeners, this text is hard-coded rather than taken from a tool's
        // notes.
        InformationDialog dialog = InformationDialog.newInstance(
                "To add a tool to your Anxiety toolkit please go to the " +
                        "sidebar of any tool in the Self-help with SAM section " +
                        "and click on 'Add to toolkit'");
        activity.showDialog(dialog, "InformationDialog");
    }
}
