/*
 * Toggles whether a technique is in the toolkit in the menu database off the UI thread, then
 * reports the outcome. doInBackground returns 1 when the technique ends up in the toolkit and 0
 * when it was removed or no id was passed. onPostExecute shows a matching toast and sets the side
 * menu button label to the opposite action.
 */
package com.seltavia.myoxygen.ui.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.MenuEntry;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;
import com.seltavia.myoxygen.dao.MenuDataDao;

class ToolkitToggleTask extends AsyncTask<Integer, Void, Integer> {

	private SAMMenuActivity activity;

	ToolkitToggleTask(SAMMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		int addedToToolkit = 0;
		if (params.length > 0) {
			int id = params[0];

			MenuDataDao dao = new MenuDataDao(activity.getApplicationContext());
			dao.open();
			MenuEntry entry = dao.findByTechnique(id);
			if (entry != null) {
				if (entry.isToolkit()) {
					entry.setToolkit(false);
				} else {
					entry.setToolkit(true);
					addedToToolkit = 1;
				}
				dao.updateEntry(id, entry);
			} else {
				// No row means not in the toolkit, so the first toggle creates a row already
				// added, with no rating (-1).
				entry = new MenuEntry();
				entry.setToolkit(true);
				entry.setLastAccessed(System.currentTimeMillis());
				entry.setRate(-1);
				entry.setRateDate(-1);
				entry.setPostId(-1);
				entry.setTechniqueId(id);
				entry.setRequestState(PostState.STATE_UNSENT);
				entry.setResponseResult(SendResult.RESULT_SENT);
				dao.insertEntry(entry);
				addedToToolkit = 1;
			}
		}
		return addedToToolkit;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result == 1) {
			activity.showToast("Added to toolkit", Toast.LENGTH_SHORT);
			activity.getSideMenuFragment().setToolkitLabel(
					activity.getString(R.string.btn_remove_toolkit));
		} else {
			activity.showToast("Removed from toolkit", Toast.LENGTH_SHORT);
			activity.getSideMenuFragment().setToolkitLabel(
					activity.getString(R.string.btn_add_toolkit));
		}

	}

}
