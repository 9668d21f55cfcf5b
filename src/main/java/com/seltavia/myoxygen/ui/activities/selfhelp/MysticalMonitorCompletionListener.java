/*
 * When playback finishes, sets the activity's state, clears the circle view, stops the progress
 * updates, advances the state and deletes the recording.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.media.MediaPlayer;

class MysticalMonitorCompletionListener implements MediaPlayer.OnCompletionListener {

    final MysticalMonitorActivity activity;

    MysticalMonitorCompletionListener(MysticalMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After play is complete, advance the state and clean up
        // recording
        activity.state = -4;
        activity.circleView.setValue(0);
        // Cancels any pending playProgressRunnable post, so progress updates stop once playback
        // has ended.
        activity.playHandler.removeCallbacks(activity.playProgressRunnable);
        // Runs after state is set to -4, so advanceState starts from that value.
        activity.advanceState();
        activity.deleteRecording();
    }
}
