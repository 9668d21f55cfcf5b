/*
 * Splash screen that initialises Crashlytics through Fabric, shows the splash layout and schedules
 * a SplashTimerTask to run once after 1500 ms on a Timer thread.
 */
package com.seltavia.myoxygen.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;

import com.crashlytics.android.Crashlytics;
import com.seltavia.myoxygen.R;

import java.util.Timer;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends ActionBarActivity {

	private Timer splashTimer;

	/**
	 * Shows the splash layout and schedules the timer task.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // The window feature must be requested before any content is set.
	    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_splash);

		SplashTimerTask splashTimerTask = new SplashTimerTask(this);
		splashTimer = new Timer();
		splashTimer.schedule(splashTimerTask, 1500);
	}

	/**
	 * Finish splash screen and cancel timer
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Any pause finishes the splash and cancels the pending task, so the splash is not
		// returned to later.
		finish();
		if (splashTimer != null)
			splashTimer.cancel();
	}
}
