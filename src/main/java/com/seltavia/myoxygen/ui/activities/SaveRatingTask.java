/*
 * Saves a technique's rating to the local menu database off the UI thread, then sends it to the
 * web service. doInBackground stores the technique id and rate on the activity, and onPostExecute
 * reads those fields back, so the background step must finish first. onPostExecute then registers
 * the activity's result listener and keeps the returned request id as pending, which the listener
 * later matches.
 */
package com.seltavia.myoxygen.ui.activities;

import android.os.AsyncTask;

import com.seltavia.myoxygen.content.MenuEntry;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;
import com.seltavia.myoxygen.dao.MenuDataDao;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;

class SaveRatingTask extends AsyncTask<MenuEntry, Void, Void> {

	private SAMMenuActivity activity;

	SaveRatingTask(SAMMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(MenuEntry... params) {
		if (params.length > 0) {
			// Stored on the activity because onPostExecute sends these values; with no parameter
			// they keep whatever they held before.
			activity.techniqueId = params[0].getTechniqueId();
			activity.rate = params[0].getRate();

			MenuDataDao dao = new MenuDataDao(activity.getApplicationContext());
			dao.open();
			MenuEntry entry = dao.findByTechnique(activity.techniqueId);
			if (entry != null) {
				entry.setRate(params[0].getRate());
				entry.setRateDate(System.currentTimeMillis());
				dao.updateEntry(activity.techniqueId, entry);
			} else {
				// No row yet: insert one outside the toolkit, unsent, with post id -1.
				entry = new MenuEntry();
				entry.setToolkit(false);
				entry.setRate(params[0].getRate());
				entry.setRateDate(System.currentTimeMillis());
				entry.setLastAccessed(System.currentTimeMillis());
				entry.setPostId(-1);
				entry.setTechniqueId(activity.techniqueId);
				entry.setRequestState(PostState.STATE_UNSENT);
				entry.setResponseResult(SendResult.RESULT_NONE);
				dao.insertEntry(entry);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// Submit rating to the Social Cloud
		activity.webServiceHelper = SAMWebServiceHelper
				.getInstance(activity.getApplicationContext());
		activity.webServiceHelper.addListener(activity.resultListener);
		activity.pendingRequestId = activity.webServiceHelper
				.startSelfhelpToolRate(activity.techniqueId, activity.rate);
	}

}
