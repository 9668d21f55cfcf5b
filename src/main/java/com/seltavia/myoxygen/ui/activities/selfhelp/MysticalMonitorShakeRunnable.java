/*
 * Shakes the outer circle sideways by a distance scaled from the activity's smoothed amplitude. It
 * then reposts recordRunnable after 300 ms, which matches the animation's duration.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

class MysticalMonitorShakeRunnable implements Runnable {

    final MysticalMonitorActivity activity;

    MysticalMonitorShakeRunnable(MysticalMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // get the current value of the amplitude
        int shakeDistance = (int) (5 * activity.smoothAmplitude());

        // constrain the level to some level
        if (shakeDistance > 20) {
            // An amplitude of 3 gives 15 px, while an amplitude of 5 gives 25 px, which is clamped
            // to 20.
            shakeDistance = 20;
        }

        // build translate animation
        TranslateAnimation translate = new TranslateAnimation(0, shakeDistance, 0, 0);
        translate.setDuration(300);
        // The view swings out and back four times within the 300 ms and ends at its starting
        // position, because the cycle interpolation returns to zero.
        translate.setInterpolator(new CycleInterpolator(4));

        // start animation
        activity.outerCircle.startAnimation(translate);

        activity.recordHandler.postDelayed(activity.recordRunnable, 300);
    }
}
