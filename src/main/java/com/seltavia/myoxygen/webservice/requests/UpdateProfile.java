/*
 * Sends an edited record to the profile/update call. The body is built by
 * SAMWebServiceHelper.profileBody, plus the record's server id. On success it marks the local row
 * sent under that same id. Transport and JSON errors go to the caller.
 */
package com.seltavia.myoxygen.webservice.requests;

import android.content.Context;
import android.os.Bundle;

import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an edited anxiety record, on the caller's background thread.
 */
public class UpdateProfile {

	/**
	 * Replaces the server's copy of the record (its profile guid is the sort order) and marks the
	 * row sent. Nothing is sent without a logged-in user; a refusal changes nothing.
	 */
	public static void updateProfile(Context context, TechniqueInfo record) throws IOException, URISyntaxException, JSONException {
		if (!AppPreferences.getInstance(context).isLoggedIn()) {
			return;
		}
		JSONObject body = SAMWebServiceHelper.profileBody(context, record);
		// The server id is added after profileBody has built the rest, so this key always carries
		// the record's current server id.
		body.put("profileguid", record.getProfileGuid());
		Bundle result = SAMWebServiceHelper.sendRequest(context, "profile/update", body);
		if (SAMWebServiceHelper.succeeded(result)) {
			AnxietyDatabase db = new AnxietyDatabase(context);
			db.open();
			// markSent writes back the id the row already holds, so its visible effect here is on
			// the row's send state.
			db.markSent(record.getId(), record.getProfileGuid());
		}
	}
}
