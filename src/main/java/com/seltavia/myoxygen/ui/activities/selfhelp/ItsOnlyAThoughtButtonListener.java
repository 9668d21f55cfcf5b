/*
 * Click handler that forwards a tap on any view it is attached to to the activity's submitThoughts
 * method.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class ItsOnlyAThoughtButtonListener implements View.OnClickListener {
    final ItsOnlyAThoughtActivity activity;

    ItsOnlyAThoughtButtonListener(ItsOnlyAThoughtActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitThoughts();
    }
}
