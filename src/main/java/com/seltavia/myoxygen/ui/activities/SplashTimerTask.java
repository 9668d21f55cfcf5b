/*
 * Timer task that starts the main activity and finishes the splash activity, so it leaves the back
 * stack.
 */
package com.seltavia.myoxygen.ui.activities;

import android.content.Intent;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

	SplashActivity activity;

	SplashTimerTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, SAMainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
