package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import android.os.AsyncTask;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.ui.fragments.SideMenuFragment;

import java.util.Collections;

// ////////////////////////////////////////////////////////////////
// refresh the list
// ////////////////////////////////////////////////////////////////

class RefreshAnxietyTask extends AsyncTask<Void, Void, Void> {
    /**
     * Reloads all entries and sorts them by the side menu's selected button. Any button other than
     * anxiety level sorts by most recent.
     */
    final ThingsTMMAnxiousActivity activity;

    RefreshAnxietyTask(ThingsTMMAnxiousActivity activity) {
        this.activity = activity;
    }

    protected Void refreshInBackground(Void... params) {
        AnxietyDatabase db = new AnxietyDatabase(activity.getApplicationContext());
        db.open();
        // The list is replaced here, and refreshList hands it to the adapter on the UI thread.
        activity.items = db.getAnxieties(true);

        int buttonResId = ((SideMenuFragment) activity.sideMenuFragment).getSelectedSortButtonId();
        switch (buttonResId) {
            case R.id.buttonAnxietyLevel:
                Collections.sort(activity.items, new SeverityComparator(activity));
                break;
            case R.id.buttonMostRecent:
            default:
                Collections.sort(activity.items, new MostRecentComparator(activity));
                break;
        }
        return null;
    }

    protected void onRefreshed(Void result) {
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
