/*
 * Loads every stored anxiety record in the background and keeps those whose profile guid is 0 and
 * whose state is still unsent. It passes them, together with the current user's label as userguid,
 * to the activity's uploadUnsentRecords. URI, I/O and JSON errors are printed and end the task.
 * There is no onPostExecute, so nothing is reported back to the main thread.
 */
package com.seltavia.myoxygen.ui.activities.howsmyanxiety;

import android.os.AsyncTask;

import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class SyncUnsentRecordsTask extends AsyncTask<Void, Void, Void> {

	private HowsAnxietyNOWActivity activity;
	
	SyncUnsentRecordsTask(HowsAnxietyNOWActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			AnxietyDatabase db = new AnxietyDatabase(activity.getApplicationContext());
			db.open();
			List<TechniqueInfo> records = db.getAllRecords();
			if (records != null && records.size() > 0) {
				String userguid = AppPreferences.getInstance(activity.getApplicationContext()).getUser().getLabel();
				List<TechniqueInfo> unsentRecords = new ArrayList<>();
				for (TechniqueInfo technique : records) {
					// A record that already has a nonzero profile guid is skipped even if it is
					// still marked unsent.
					if ((technique.getProfileGuid() == 0) && (technique.getRequestState().equals(PostState.STATE_UNSENT))) {
						unsentRecords.add(technique);
					}
				}
				activity.uploadUnsentRecords(unsentRecords, userguid);
			}
		} catch (URISyntaxException | IOException | JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
