/*
 * Reads one anxiety entry by id from AnxietyDatabase on a background thread and passes it to
 * AddYourAnxietyActivity.showAnxiety on the UI thread. A null result leaves the screen as it is.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import android.os.AsyncTask;

import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.dao.AnxietyDatabase;

// ////////////////////////////////////////////////////////////////
// load the anxiety then display it on the screen
// ////////////////////////////////////////////////////////////////

class LoadAnxietyTask extends AsyncTask<Integer, Void, TechniqueInfo> {
    final AddYourAnxietyActivity activity;

    LoadAnxietyTask(AddYourAnxietyActivity activity) {
        this.activity = activity;
    }

    protected TechniqueInfo loadInBackground(Integer... params) {
        // The id must be passed as the first parameter; running the task with no parameter throws
        // ArrayIndexOutOfBoundsException.
        int anxietyId = params[0];
        AnxietyDatabase db = new AnxietyDatabase(activity.getApplicationContext());
        db.open();
        return db.getAnxiety(anxietyId);
    }

    protected void onLoaded(TechniqueInfo result) {
        activity.showAnxiety(result);
    }

    @Override
    protected TechniqueInfo doInBackground(Integer... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(TechniqueInfo result) {
        onLoaded(result);
    }
}
