/*
 * On a background thread, reads the visible things that make the user anxious, keeps those never
 * uploaded and still unsent, and passes them with the user's guid to the activity's syncUnsent.
 * The activity does the upload itself; only a JSONException from that path is caught, and it is
 * printed, not reported.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import android.os.AsyncTask;

import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

// ////////////////////////////////////////////////////////////////
// upload the entries that were never sent
// ////////////////////////////////////////////////////////////////

class LoadAnxietyListTask extends AsyncTask<Void, Void, Void> {
    /**
     * Collects the entries that have sort order 0 and are still unsent and hands them to the
     * activity for batch upload. Errors are only printed.
     */
    final ThingsTMMAnxiousActivity activity;

    LoadAnxietyListTask(ThingsTMMAnxiousActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            AnxietyDatabase db = new AnxietyDatabase(activity.getApplicationContext());
            db.open();
            // true leaves out rows marked deleted, so a deleted row is never offered for upload.
            List anxieties = db.getAnxieties(true);
            List unsentAnxieties = new ArrayList();
            for (Object anxietyObj : anxieties) {
                TechniqueInfo anxiety = (TechniqueInfo) anxietyObj;
                // Profile id 0 means the server holds no copy; the state check further leaves out
                // rows in any state other than unsent.
                if ((anxiety.getProfileGuid() == 0) && (anxiety.getRequestState().equals(PostState.STATE_UNSENT))) {
                    unsentAnxieties.add(anxiety);
                }
            }
            // The user guid is the label of the stored user, as in the post filters.
            String userGuid = AppPreferences.getInstance(activity.getApplicationContext()).getUser().getLabel();
            // Called on the background thread, so syncUnsent runs off the main thread.
            activity.syncUnsent(unsentAnxieties, userGuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
