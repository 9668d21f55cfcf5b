/*
 * Click handler that hides the activity's tutorial layout with GONE, so it takes no space;
 * repeated clicks change nothing.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class PicturePeaceHideListener implements View.OnClickListener {

    final PicturePeaceActivity activity;

    PicturePeaceHideListener(PicturePeaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.tutorialLayout.setVisibility(View.GONE);
    }
}
