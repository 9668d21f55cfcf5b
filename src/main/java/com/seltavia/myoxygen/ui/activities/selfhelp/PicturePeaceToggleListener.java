/*
 * Click handler that switches the activity's tutorial layout between visible and gone.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class PicturePeaceToggleListener implements View.OnClickListener {

    final PicturePeaceActivity activity;

    PicturePeaceToggleListener(PicturePeaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // if the tutorial layout is visible, hide it
        if (activity.tutorialLayout.getVisibility() == View.VISIBLE) {
            activity.tutorialLayout.setVisibility(View.GONE);
        // otherwise show it
        } else {
            // Any state other than VISIBLE, INVISIBLE included, reaches this branch, so after a
            // click the layout is always either gone or visible.
            activity.tutorialLayout.setVisibility(View.VISIBLE);
        }
    }
}
