/*
 * Shows one frame of a looping image sequence per run, then advances the activity's index and
 * reposts rotateRunnable after the current delay. When the index reaches nine, it wraps to zero
 * and the delay is recomputed.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

class MakeAnxietyWorseAnimationRunnable implements Runnable {
    final MakeAnxietyWorseActivity activity;

    MakeAnxietyWorseAnimationRunnable(MakeAnxietyWorseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.index == 9) {
            activity.index = 0;
            activity.multiplier += 0.2;
            activity.multiplier %= 3.0;
            // For example, a multiplier of 1.0 gives 30 + 700·sin(1.0) ≈ 619 ms.
            activity.delay = (int) (30 + 700 * Math.sin(activity.multiplier));
        }

        activity.anxietyImage.setImageResource((Integer) activity.images.get(activity.index));

        activity.index++;

        activity.handler.postDelayed(activity.rotateRunnable, activity.delay);
    }
}
