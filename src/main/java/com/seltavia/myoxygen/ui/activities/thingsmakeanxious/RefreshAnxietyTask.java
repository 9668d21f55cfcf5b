/*
 * Reloads the anxiety list from AnxietyDatabase on a background thread and sorts it by the sort
 * button selected in the side menu. On the UI thread it then puts the list into
 * ThingsTMMAnxiousActivity.items and redraws. The list is held in a field between the two steps,
 * and each new instance sorts by the current side-menu choice.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import android.os.AsyncTask;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.ui.fragments.SideMenuFragment;

import java.util.Collections;
import java.util.List;

// ////////////////////////////////////////////////////////////////
// refresh the list
// ////////////////////////////////////////////////////////////////

class RefreshAnxietyTask extends AsyncTask<Void, Void, Void> {
    final ThingsTMMAnxiousActivity activity;
    private List items;

    RefreshAnxietyTask(ThingsTMMAnxiousActivity activity) {
        this.activity = activity;
    }

    protected Void refreshInBackground(Void... params) {
        AnxietyDatabase db = new AnxietyDatabase(activity.getApplicationContext());
        db.open();
        // The new list is read and sorted here, and onRefreshed puts it in place on the UI thread.
        items = db.getAnxieties(true);

        // Any id other than the anxiety-level button falls back to most-recent order.
        int buttonResId = ((SideMenuFragment) activity.sideMenuFragment).getSelectedSortButtonId();
        switch (buttonResId) {
            case R.id.buttonAnxietyLevel:
                Collections.sort(items, new SeverityComparator(activity));
                break;
            case R.id.buttonMostRecent:
            default:
                Collections.sort(items, new MostRecentComparator(activity));
                break;
        }
        return null;
    }

    protected void onRefreshed(Void result) {
        activity.items = items;
        activity.refreshList();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return refreshInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onRefreshed(result);
    }
}
