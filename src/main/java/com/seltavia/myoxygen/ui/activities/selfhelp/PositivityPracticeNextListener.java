/*
 * Click handler that hides the restart layout, shows the cloud view again and asks the activity to
 * lay out the cloud.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class PositivityPracticeNextListener implements View.OnClickListener {

    final PositivityPracticeActivity activity;

    PositivityPracticeNextListener(PositivityPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.restartLayout.setVisibility(View.GONE);
        activity.cloudView.setVisibility(View.VISIBLE);
        activity.layoutCloud();
    }
}
