/*
 * Reads each exercise's saved rating from MenuDataDao in the background and writes it into the
 * activity's menuItems in place, then asks the activity to refresh its list on the main thread.
 * Exercises without a stored entry keep their current rating.
 */
package com.seltavia.myoxygen.ui.activities.helpforanxiety;

import android.os.AsyncTask;

import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.content.MenuEntry;
import com.seltavia.myoxygen.dao.MenuDataDao;

class LoadMenuItemsTask extends AsyncTask<Void, Void, Void> {
	
	private HelpForAnxietyNOWActivity activity;
	
	LoadMenuItemsTask(HelpForAnxietyNOWActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		MenuDataDao dao = new MenuDataDao(activity.getApplicationContext());
		dao.open();
		for (Exercise entry : activity.menuItems) {
			MenuEntry menuEntry = dao.findByTechnique(entry.getToolItem().getId());
			if (menuEntry != null) {
				entry.setRating(menuEntry.getRate());
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		activity.refreshList();
	}

}
