/*
 * Clears the toolkit flag of one menu entry on a background thread: doInBackground looks the entry
 * up by the first technique id passed to execute, clears the flag and writes the entry back under
 * the same id; onPostExecute adds nothing of its own.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.os.AsyncTask;

import com.seltavia.myoxygen.content.MenuEntry;
import com.seltavia.myoxygen.dao.MenuDataDao;

/**
 * Async task used to remove a tool from the toolkit.
 *
 * {@link SelfHelpListActivity}
 */
class SelfHelpItemUpdateTask extends AsyncTask<Integer, Void, Void> {
    /**
     * Reference to the containing activity.
     */
    final SelfHelpListActivity activity;

    SelfHelpItemUpdateTask(SelfHelpListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Integer... techniqueIds) {
        // Called with no ids, the task opens nothing and changes nothing.
        if (techniqueIds.length > 0) {
            int entryId = techniqueIds[0];
            MenuDataDao dataSource = new MenuDataDao(activity.getApplicationContext());
            dataSource.open();

            MenuEntry itemToUpdate = dataSource.findByTechnique(entryId);

            // An id with no matching entry is skipped silently.
            if (itemToUpdate != null) {
                itemToUpdate.setToolkit(false);

                dataSource.updateEntry(entryId, itemToUpdate);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
