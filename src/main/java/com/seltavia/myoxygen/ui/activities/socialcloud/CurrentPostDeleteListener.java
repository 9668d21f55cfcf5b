/*
 * Asks for confirmation before deleting the post shown by PostDetailActivity. A yes click starts
 * the delete web request and records its id, worker type and request code on that activity, and
 * any click dismisses the dialog.
 */
package com.seltavia.myoxygen.ui.activities.socialcloud;

import android.view.View;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeListener;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.model.WorkerType;

class CurrentPostDeleteListener implements AffirmativeListener {

	final PostDetailActivity activity;

	CurrentPostDeleteListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAffirmativeClick(AffirmativeDialog dialog, View view) {

		switch (view.getId()) {
		case R.id.yesButton:

			// Send request to delete post
			if (this.activity.webServiceHelper == null) {
				// The helper is created lazily and kept on the activity, so later requests reuse
				// it.
				this.activity.webServiceHelper = SAMWebServiceHelper.getInstance(activity);
			}
			this.activity.webServiceHelper.addListener(this.activity);

			// The main post's id is sent as a string, and the returned request id replaces any
			// earlier one kept on the activity.
			this.activity.requestId = this.activity.webServiceHelper.startPostDelete(String.valueOf(this.activity.mainPost.getPostId()));

			this.activity.workerType = WorkerType.WORKER_TYPE_POST_DELETE;
			// Set request code to show what was deleted
			this.activity.deleteRequestCode = 101;

			break;
		}

		dialog.dismiss();
	}
}
