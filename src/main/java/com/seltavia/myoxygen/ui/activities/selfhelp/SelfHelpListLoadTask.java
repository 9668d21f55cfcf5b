package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.os.AsyncTask;

import com.seltavia.myoxygen.dao.MenuDataDao;

import java.util.ArrayList;

/**
 * Async task used to load the anxiety toolkit list, sorted by the given column.
 *
 * {@link SelfHelpListActivity}
 */
class SelfHelpListLoadTask extends AsyncTask<String, Void, Void> {
    /**
     * Reference to the containing activity.
     */
    final SelfHelpListActivity activity;

    SelfHelpListLoadTask(SelfHelpListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... sortColumns) {
        MenuDataDao dataSource = new MenuDataDao(activity.getApplicationContext());
        dataSource.open();

        // The first parameter is the column to sort by, so execute must be called with at least one
        // string.
        String sortColumn = sortColumns[0];

        // Assigned on the background thread; refreshList reads it in onPostExecute on the UI
        // thread.
        activity.items = (ArrayList) dataSource.listToolkitRated(sortColumn);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        activity.refreshList();
    }
}
