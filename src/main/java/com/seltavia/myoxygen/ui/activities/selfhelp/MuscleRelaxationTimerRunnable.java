/*
 * Ticks once a second: it increments the activity's level, shows it on the circle view as a count
 * from 1 to 15, and reposts tickRunnable.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

class MuscleRelaxationTimerRunnable implements Runnable {
    final MuscleRelaxationActivity activity;

    MuscleRelaxationTimerRunnable(MuscleRelaxationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.level++;
        // A level of 30 gives a remainder of 0, which is shown as 15 rather than 0.
        int m = activity.level % 15;

        if (m == 0) {
            m = 15;
        }
        activity.circleView.setValue(m);
        activity.handler.postDelayed(activity.tickRunnable, 1000);
    }
}
