/*
 * Callback that, for any result, opens the social cloud screen from the main activity with a
 * push-left animation; the result string is not used.
 */
package com.seltavia.myoxygen.ui.activities;

import android.content.Intent;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.activities.socialcloud.SocialCloudActivity;
import com.seltavia.myoxygen.util.ResultCallback;

class SocialCloudOpener implements ResultCallback {

	private SAMainActivity activity;

	SocialCloudOpener(SAMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		Intent intent = new Intent(activity, SocialCloudActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

}
