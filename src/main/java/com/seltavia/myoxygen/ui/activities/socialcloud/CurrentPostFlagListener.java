/*
 * Confirms flagging of the post shown by PostDetailActivity. On yes it starts the flag web request
 * for the main post and stores the request id, worker type and flag request code on the activity;
 * the dialog is dismissed for any button.
 */
package com.seltavia.myoxygen.ui.activities.socialcloud;

import android.view.View;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeListener;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.model.WorkerType;

class CurrentPostFlagListener implements AffirmativeListener {
	
	final PostDetailActivity activity;
	
	CurrentPostFlagListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAffirmativeClick(AffirmativeDialog dialog, View view) {
		switch (view.getId()) {
		case R.id.yesButton:
			
			// Send request to flag post
			if (this.activity.webServiceHelper == null) {
				this.activity.webServiceHelper = SAMWebServiceHelper.getInstance(activity);
			}
			// The activity is registered as a listener before the request starts, so it is
			// listening when the result arrives.
			this.activity.webServiceHelper.addListener(this.activity);

			this.activity.requestId = this.activity.webServiceHelper.startPostFlag(String.valueOf(this.activity.mainPost.getPostId()));
			
			// Set the request code, used to identify what items was flagged
			this.activity.workerType = WorkerType.WORKER_TYPE_POST_FLAG;
			this.activity.flagRequestCode = 201;
			break;
		}
		
		dialog.dismiss();
	}
	
}
