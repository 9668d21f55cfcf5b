/*
 * Fetches all records of a user from the profile/get call and hands the parsed list to
 * AnxietyDatabase.mergeProfiles. That call reconciles them with the rows stored on the device.
 * Unlike the other requests, this one checks only for a guid, not for a login, so a caller may
 * pass a guid explicitly.
 */
package com.seltavia.myoxygen.webservice.requests;

import android.content.Context;
import android.os.Bundle;

import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.parser.PostJsonParser;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the user's anxiety records, on the caller's background thread.
 */
public class GetProfiles {

	/**
	 * Fetches every live record of the user (null = the stored user) and merges them into the
	 * local rows. Nothing is sent without a guid; a refusal changes nothing.
	 */
	public static void getProfiles(Context context, String userGuid) throws IOException, URISyntaxException, JSONException {
		if (userGuid == null) {
			userGuid = AppPreferences.getInstance(context).getUser().getLabel();
		}
		// This second check is needed because the stored user's label may itself be null or empty.
		if (userGuid == null || userGuid.length() == 0) {
			return;
		}
		JSONObject body = new JSONObject();
		body.put("userguid", userGuid);
		Bundle result = SAMWebServiceHelper.sendRequest(context, "profile/get", body);
		if (SAMWebServiceHelper.succeeded(result)) {
			AnxietyDatabase db = new AnxietyDatabase(context);
			db.open();
			// PostJsonParser.parsePosts turns each live entry of the payload into a record marked
			// sent and skips deleted entries, before the merge sees them.
			db.mergeProfiles(PostJsonParser.parsePosts(result.getString("com.seltavia.myoxygen.extras.payload")));
		}
	}
}
