/*
 * Loads every non-deleted rating record on a background thread, then, on the main thread, stores
 * them in the tracker's records field and asks it to redraw the graph.
 */
package com.seltavia.myoxygen.ui.activities.anxietytracker;

import android.os.AsyncTask;

import com.seltavia.myoxygen.dao.AnxietyDatabase;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rating records, oldest first, and hands them to the tracker to plot.
 */
class LoadRecordsTask extends AsyncTask<Void, Void, List> {

	private AnxietyTrackerActivity activity;

	LoadRecordsTask(AnxietyTrackerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Void... params) {
		try {
			// The DAO gets the application context, so it holds nothing of the activity.
			AnxietyDatabase db = new AnxietyDatabase(activity.getApplicationContext());
			db.open();
			return db.getAllRecords();
		} catch (IOException | URISyntaxException e) {
			e.printStackTrace();
			return new ArrayList();
		}
	}

	@Override
	protected void onPostExecute(List result) {
		// records must be set before updateGraph, which plots them.
		activity.records = result;
		activity.updateGraph();
	}
}
