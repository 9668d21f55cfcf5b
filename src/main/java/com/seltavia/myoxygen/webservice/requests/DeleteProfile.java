/*
 * Asks the web service's profile/delete call to remove one anxiety record, identified by its
 * server id. Once the helper reports success, it removes the matching local row by its local id.
 * Transport and JSON errors go to the caller.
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
 * Deletes an anxiety record on the server, on the caller's background thread.
 */
public class DeleteProfile {

	/**
	 * Deletes the server's copy of the record (its profile guid is the sort order), then the row.
	 * Nothing is sent without a logged-in user; a refusal changes nothing.
	 */
	public static void deleteProfile(Context context, TechniqueInfo record) throws IOException, URISyntaxException, JSONException {
		AppPreferences prefs = AppPreferences.getInstance(context);
		if (!prefs.isLoggedIn()) {
			return;
		}
		JSONObject body = new JSONObject();
		body.put("userguid", prefs.getUser().getLabel());
		// Only the server id identifies the record in the request; the local id is used after the
		// answer arrives.
		body.put("profileguid", record.getProfileGuid());
		Bundle result = SAMWebServiceHelper.sendRequest(context, "profile/delete", body);
		// The row is deleted only after success. On a refusal, or an exception from sendRequest,
		// it stays in the database.
		if (SAMWebServiceHelper.succeeded(result)) {
			AnxietyDatabase db = new AnxietyDatabase(context);
			db.open();
			db.deleteAnxiety(record.getId());
		}
	}
}
