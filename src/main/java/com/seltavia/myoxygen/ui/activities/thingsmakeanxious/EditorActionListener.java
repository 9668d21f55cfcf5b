/*
 * Shows a "Rate your anxiety." toast when the title field's Done action fires while all four
 * rating bars still read exactly 1. It returns false in every case, so the keyboard's normal Done
 * handling still runs.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class EditorActionListener implements TextView.OnEditorActionListener {
    final AddYourAnxietyActivity activity;

    EditorActionListener(AddYourAnxietyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE &&
                activity.feelingAnxietyBar.getRating() == 1 &&
                activity.worryingThoughtsBar.getRating() == 1 &&
                activity.unpleasantSensationBar.getRating() == 1 &&
                activity.avoidingFearBar.getRating() == 1) {

            activity.showToast("Rate your anxiety.",
                    Toast.LENGTH_SHORT);
        }

        return false;
    }
}
