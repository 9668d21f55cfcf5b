/*
 * Uploads a batch of locally saved anxiety records to the web service's profile/batchadd call. On
 * success it stores the server's id for each row through AnxietyDatabase.markSent. The caller
 * passes the records already serialised as a JSON array, together with the matching local row ids
 * in the same order. The database is touched only when the helper's success check passes.
 */
package com.seltavia.myoxygen.webservice.requests;

import android.content.Context;
import android.os.Bundle;

import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads several anxiety records in one request, on the caller's background thread.
 */
public class AddProfileBatch {

	/**
	 * Sends the JSON array of records and marks each row sent with its new profile guid; the
	 * answer's guids come in the order of the array, which is the order of rowIds. Nothing is sent
	 * without a logged-in user. Transport failures are printed; a refusal changes nothing.
	 */
	public static void addProfileBatch(Context context, String json, ArrayList<Integer> rowIds) throws JSONException {
		AppPreferences prefs = AppPreferences.getInstance(context);
		if (!prefs.isLoggedIn()) {
			return;
		}
		JSONObject body = new JSONObject();
		// The login check above comes first, so the stored user's label is only read for a
		// logged-in user.
		body.put("userguid", prefs.getUser().getLabel());
		// Parsing json here throws JSONException before any request is made if the string is not a
		// JSON array.
		body.put("profiles", new JSONArray(json));
		try {
			Bundle result = SAMWebServiceHelper.sendRequest(context, "profile/batchadd", body);
			if (SAMWebServiceHelper.succeeded(result)) {
				JSONArray profileGuids = new JSONObject(result.getString("com.seltavia.myoxygen.extras.payload")).getJSONArray("profileguids");
				AnxietyDatabase db = new AnxietyDatabase(context);
				db.open();
				// The loop walks rowIds, not the answer. With rowIds [12, 15] and guids [40, 41],
				// row 12 gets 40 and row 15 gets 41. An answer shorter than rowIds throws
				// JSONException after the earlier rows were already marked.
				for (int i = 0; i < rowIds.size(); i++) {
					db.markSent(rowIds.get(i), profileGuids.getInt(i));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
}
