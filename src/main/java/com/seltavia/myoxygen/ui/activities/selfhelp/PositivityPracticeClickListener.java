/*
 * Click handler that dispatches on the activity's stage: stage 1 adds positive thoughts and stage
 * 2 adds negative thoughts.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class PositivityPracticeClickListener implements View.OnClickListener {
    final PositivityPracticeActivity activity;

    PositivityPracticeClickListener(PositivityPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other stage value makes the click do nothing.
        switch (activity.stage) {
            case 1:
                activity.addPositiveThoughts();
                break;
            case 2:
                activity.addNegativeThoughts();
                break;
        }
    }
}
