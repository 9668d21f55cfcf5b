/*
 * Deletes one entry of ThingsTMMAnxiousActivity's list, given its position, and then reloads the
 * list. The background step either marks the row STATE_DELETED or removes it, and cancels the
 * entry's alarm in both cases. On the UI thread, onDeleted asks the web service to delete entries
 * the server knows about, then starts RefreshAnxietyTask.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import android.os.AsyncTask;

import com.seltavia.myoxygen.alarmmanager.AlarmScheduler;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;

// ////////////////////////////////////////////////////////////////
// delete the anxiety 
// ////////////////////////////////////////////////////////////////

class DeleteAnxietyTask extends AsyncTask<Integer, Void, Integer> {
    /**
     * The position indexes activity.items in both steps, so both steps read the same entry only
     * while that list is unchanged.
     */
    final ThingsTMMAnxiousActivity activity;

    DeleteAnxietyTask(ThingsTMMAnxiousActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the position it handled, or -1 when it was run with no parameter.
     */
    protected Integer deleteInBackground(Integer... params) {
        int position = -1;

        if (params.length > 0) {
            position = params[0];

            TechniqueInfo anxiety = (TechniqueInfo) activity.items.get(position);

            // If profileGuid is above 0 and the user is logged in, the entry is only marked
            // STATE_DELETED here and onDeleted sends the server delete. Otherwise the row is
            // removed at once.
            if (anxiety.getProfileGuid() > 0 && AppPreferences.getInstance(activity).isLoggedIn()) {
                // mark it as DELETED
                AnxietyDatabase db = new AnxietyDatabase(activity.getApplicationContext());
                db.open();
                anxiety.setRequestState(PostState.STATE_DELETED);
                db.updateAnxiety(anxiety.getId(), anxiety);
            } else {
                // remove it from the local database
                AnxietyDatabase db = new AnxietyDatabase(activity.getApplicationContext());
                db.open();
                db.deleteAnxiety(anxiety.getId());
            }
            // The alarm is cancelled with the entry id, which is the code that saveAnxiety
            // scheduled it with.
            new AlarmScheduler(activity.getApplicationContext()).cancelAlarm(activity.getApplicationContext(), anxiety.getId());
        }

        return position;
    }

    /**
     * Runs on the UI thread and checks the same guid and login conditions as the background step.
     * A position of -1 skips the server call but still refreshes the list.
     */
    protected void onDeleted(Integer position) {
        if (position >= 0) {
            TechniqueInfo anxiety = (TechniqueInfo) activity.items
                    .get(position);

            if (anxiety.getProfileGuid() > 0
                    && AppPreferences.getInstance(activity).isLoggedIn()) {
                SAMWebServiceHelper.getInstance(activity).startProfileDelete(anxiety);
            }
        }

        new RefreshAnxietyTask(activity).execute(null, null, null);
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return deleteInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onDeleted(result);
    }
}
