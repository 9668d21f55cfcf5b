package com.seltavia.myoxygen.webservice;

import android.content.Context;
import android.os.AsyncTask;

import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.util.DateUtils;
import com.seltavia.myoxygen.webservice.requests.AddProfileBatch;
import com.seltavia.myoxygen.webservice.requests.DeleteProfile;
import com.seltavia.myoxygen.webservice.requests.GetProfiles;
import com.seltavia.myoxygen.webservice.requests.UpdateProfile;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background sync of local profile posts with the server: uploads new ones, then sends edits and
 * deletions, then reloads the whole profile. Exceptions are printed and swallowed, so
 * onPostExecute still runs.
 */
public class PostSyncTask extends AsyncTask<Void, Void, Void> {
	
	private Context context;

	/**
	 * Hook run on the UI thread once syncing ends; it is empty here so subclasses can override it.
	 */
	protected void finishSync(Void result) {
	}

	public PostSyncTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Sends every still-unsent post in one batch request, and sends nothing if none qualify. The
	 * id list keeps the same order as the JSON array. The updated time must hold epoch milliseconds as
	 * digits, or Long.parseLong throws.
	 */
	private void uploadUnsentPosts(List<TechniqueInfo> unsentPosts, String guid) throws JSONException {
		if (unsentPosts.size() > 0) {
			int count = 0;
			ArrayList<Integer> rowIds = new ArrayList<Integer>();
			JSONArray postInfoArray = new JSONArray();
			for (TechniqueInfo postInfo : unsentPosts) {
				if (postInfo.getRequestState().equals(PostState.STATE_UNSENT)) {
					count++;
					JSONObject newPost = new JSONObject();
					newPost.put("userguid", guid);
					newPost.put("thinking", postInfo.getFeeling());
					newPost.put("worry", postInfo.getWorry());
					newPost.put("avoidance", postInfo.getAvoidance());
					newPost.put("physical", postInfo.getSensation());
					newPost.put("updated", (DateUtils.formatTimestamp(Long.parseLong(postInfo.getUpdated()), "yyyy-MM-dd HH:mm:ss")));
					newPost.put("label", postInfo.getTitle());
					newPost.put("note", postInfo.getNote());
					newPost.put("reminderdate", postInfo.getReminderDate());
					postInfoArray.put(newPost);
					rowIds.add(postInfo.getId());
				}
			}
			if (count > 0) {
				String profileBatch = postInfoArray.toString();
				AddProfileBatch.addProfileBatch(context, profileBatch, rowIds);
			}
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			AnxietyDatabase db = new AnxietyDatabase(context);
			db.open();

			// How many posts are in the profile?
			List<TechniqueInfo> postList = db.getPosts(true);
			if (postList != null && postList.size() > 0) {

				AppPreferences prefs = AppPreferences.getInstance(context);
				String guid = prefs.getUser().getLabel();
				
				List<TechniqueInfo> unsentPosts = new ArrayList<TechniqueInfo>();
				
				// Create separate lists to identify posts that are to be
				// uploaded, edited, or deleted.
				Iterator<TechniqueInfo> i = postList.iterator();
				while (i.hasNext()) {
					TechniqueInfo contentInfo = i.next();
					// profileGuid holds the server profile id (see PostJsonParser), so 0 means the
					// post must be added rather than updated.
					if (contentInfo.getProfileGuid() == 0 && contentInfo.getRequestState().equals(PostState.STATE_UNSENT)) {
						unsentPosts.add(contentInfo);
						// Removing handled posts keeps the later passes from sending them a second
						// time.
						i.remove();
					}
				}

				// Call the batch upload function for all posts that haven't
				// been uploaded previously.
				uploadUnsentPosts(unsentPosts, guid);

				// Now do the edits for all posts that have been modified.
				i = postList.iterator();
				while (i.hasNext()) {
					TechniqueInfo contentInfo = i.next();
					if (contentInfo.getProfileGuid() > 0 && contentInfo.getRequestState().equals(PostState.STATE_UNSENT)) {
						UpdateProfile.updateProfile(context, contentInfo);
						i.remove();
					}
				}
				
				// Now do the deletions.
				i = postList.iterator();
				while (i.hasNext()) {
					TechniqueInfo contentInfo = i.next();
					if (contentInfo.getProfileGuid() > 0 && contentInfo.getRequestState().equals(PostState.STATE_DELETED)) {
						DeleteProfile.deleteProfile(context, contentInfo);
						i.remove();
					}
				}
			}

			// Refresh the local copy of the entire profile from the server.
			GetProfiles.getProfiles(context, null);

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		finishSync(result);
	}
}
