/*
 * Once a second, shows the player's position in whole seconds on the circle view. It reposts
 * playProgressRunnable only while a player exists, so setting player to null ends the loop.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

class MysticalMonitorPositionRunnable implements Runnable {

    final MysticalMonitorActivity activity;

    MysticalMonitorPositionRunnable(MysticalMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.player != null) {
            int cur = activity.player.getCurrentPosition();
            // Integer division truncates, so 2999 ms is shown as 2.
            activity.circleView.setValue(cur / 1000);
            activity.playHandler.postDelayed(activity.playProgressRunnable, 1000);
        }
    }
}
