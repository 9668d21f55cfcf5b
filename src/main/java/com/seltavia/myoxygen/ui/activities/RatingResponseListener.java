/*
 * Handles the web service result of a rating submission for the menu activity. It acts only when
 * the request id matches the activity's pending id. It then unregisters the activity's result
 * listener and shows a success toast if the HTTP status is OK and the response code is 1;
 * otherwise it shows the payload text, or a generic error string when there is none.
 */
package com.seltavia.myoxygen.ui.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.webservice.OnResultListener;

import java.net.HttpURLConnection;

class RatingResponseListener implements OnResultListener {

	private SAMMenuActivity activity;

	RatingResponseListener(SAMMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int requestType, Bundle extras) {
		if (activity.pendingRequestId == requestId) {
			activity.webServiceHelper.removeListener(activity.resultListener);
			int statusCode = extras
					.getInt("com.seltavia.myoxygen.extras.statuscode");
			int responseCode = extras
					.getInt("com.seltavia.myoxygen.extras.responsecode");
			if (statusCode == HttpURLConnection.HTTP_OK
					&& responseCode == 1) {
				activity.showToast("Rating added to Social cloud", Toast.LENGTH_SHORT);
			} else {
				String message = extras
						.getString("com.seltavia.myoxygen.extras.payload");
				if (message == null) {
					message = activity
							.getString(R.string.msg_something_went_wrong);
				}
				activity.showToast(message, Toast.LENGTH_SHORT);
			}
		}
	}
}
