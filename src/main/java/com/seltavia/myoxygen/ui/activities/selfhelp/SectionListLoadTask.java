/*
 * Loads the self-help items of one section, and the stored rating of each, off the main thread,
 * then refreshes the activity's list on the main thread. The section is the first execute
 * argument; only params[0] is read. Ratings come from MenuDataDao, looked up by each item's tool
 * id.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.os.AsyncTask;

import com.seltavia.myoxygen.dao.MenuDataDao;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.content.MenuEntry;
import com.seltavia.myoxygen.itemmap.ItemCatalog;

/**
 * Takes the section to load as its single parameter and produces no progress and no result value.
 */
class SectionListLoadTask extends AsyncTask<SectionType, Void, Void> {
    final SelfHelpListActivity activity;

    SectionListLoadTask(SelfHelpListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(SectionType... params) {
        return loadMenuItems(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Hands the null result on; the refresh does not use it.
        onLoadFinished(result);
    }

    protected Void loadMenuItems(SectionType... params) {
        // The DAO must be opened before findByTechnique can query.
        MenuDataDao dao = new MenuDataDao(activity.getApplicationContext());
        dao.open();

        // Items are replaced on the background thread, and the list is refreshed only after this
        // method returns.
        activity.items = ItemCatalog.getItemsForSection(params[0]);
        // copy any stored rating onto each item
        for (Exercise item : activity.items) {
            // One database lookup per item, keyed by its tool id.
            MenuEntry m = dao.findByTechnique(item.getToolItem().getId());
            // Items with no stored entry keep the rating they already have.
            if (m != null) {
                item.setRating(m.getRate());
            }
        }
        return null;
    }

    protected void onLoadFinished(Void result) {
        // Runs on the main thread once every rating has been copied.
        activity.refreshList();
    }
}
