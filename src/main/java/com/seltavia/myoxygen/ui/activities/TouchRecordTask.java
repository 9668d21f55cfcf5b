/*
 * Records that a technique was opened by updating its last-accessed time in the menu database off
 * the UI thread, creating a row when none exists. With no parameter it does nothing, and it has no
 * completion step on the UI thread.
 */
package com.seltavia.myoxygen.ui.activities;

import android.os.AsyncTask;

import com.seltavia.myoxygen.content.MenuEntry;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;
import com.seltavia.myoxygen.dao.MenuDataDao;

class TouchRecordTask extends AsyncTask<Integer, Void, Void> {

	private SAMMenuActivity activity;

	TouchRecordTask(SAMMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		if (params.length > 0) {
			int id = params[0];

			MenuDataDao dao = new MenuDataDao(activity.getApplicationContext());
			dao.open();
			MenuEntry entry = dao.findByTechnique(id);
			// An existing row keeps its toolkit flag and rating; only the access time changes.
			if (entry != null) {
				entry.setLastAccessed(System.currentTimeMillis());
				dao.updateEntry(id, entry);
			} else {
				// No record for this tool yet: create one that is not in the
				// toolkit and carries no rating.
				entry = new MenuEntry();
				entry.setToolkit(false);
				entry.setRate(-1);
				entry.setRateDate(-1);
				entry.setLastAccessed(System.currentTimeMillis());
				entry.setPostId(-1);
				entry.setTechniqueId(id);
				entry.setRequestState(PostState.STATE_UNSENT);
				entry.setResponseResult(SendResult.RESULT_SENT);
				dao.insertEntry(entry);
			}
		}
		return null;
	}

}
