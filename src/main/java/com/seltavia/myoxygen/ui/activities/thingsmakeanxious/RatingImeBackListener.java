/*
 * Shows a "Rate your anxiety." toast when the keyboard is closed with Back from the title field
 * while all four rating bars still read exactly 1. Otherwise it does nothing.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import android.widget.Toast;

import com.seltavia.myoxygen.ui.customviews.EditTextPlus;
import com.seltavia.myoxygen.ui.customviews.ImeBackListener;

class RatingImeBackListener implements ImeBackListener {
    final AddYourAnxietyActivity activity;

    RatingImeBackListener(AddYourAnxietyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImeBack(EditTextPlus ctrl) {
        if (activity.feelingAnxietyBar.getRating() == 1 &&
            activity.worryingThoughtsBar.getRating() == 1 &&
            activity.unpleasantSensationBar.getRating() == 1 &&
            activity.avoidingFearBar.getRating() == 1) {

            activity.showToast("Rate your anxiety.", Toast.LENGTH_SHORT);
        }
    }
}
