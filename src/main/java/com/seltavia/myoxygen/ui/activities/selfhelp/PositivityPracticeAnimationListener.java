/*
 * Animation callback that does nothing on start or repeat. When an animation ends, it removes the
 * last child of the activity's cloud container.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class PositivityPracticeAnimationListener implements Animation.AnimationListener {

    final PositivityPracticeActivity activity;

    PositivityPracticeAnimationListener(PositivityPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // remove the topmost image once its animation has finished
        View view = activity.cloudContainer.getChildAt(activity.cloudContainer.getChildCount() - 1);
        // Only an ImageView is removed. On an empty container, getChildAt(-1) returns null, which
        // fails instanceof, so nothing happens.
        if (view instanceof ImageView) {
            activity.cloudContainer.removeView(view);
        }
    }
}
