/*
 * Builds one JSON POST per server action and runs the requests one at a time. Each start method
 * wraps a Request with its path, its body and its local success step. start marks the request's id
 * pending and queues it. The worker thread calls body, sendRequest and onSuccess, and deliver
 * posts the resulting Bundle to the main thread. The pending set, the id counter and the listener
 * list are shared by the caller, worker and main threads. Bodies that need the stored user or an
 * anxiety row read them when the request runs, after earlier queued requests have applied their
 * changes.
 */
package com.seltavia.myoxygen.webservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.util.DateUtils;
import com.seltavia.myoxygen.webservice.model.PostFilter;
import com.seltavia.myoxygen.webservice.model.TextRecord;
import com.seltavia.myoxygen.webservice.model.WorkerType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the app's web service. Each start call returns a new request id at once and queues
 * the request on one worker thread, so requests run in the order they were started. The result
 * goes to every listener on the main thread as a Bundle with the status code, the answer's
 * response code and the payload (the whole answer on success, else the server's message).
 */
public class SAMWebServiceHelper {

	/**
	 * Created by the first getInstance call; the Context passed on later calls is ignored.
	 */
	private static SAMWebServiceHelper instance;

	private Context context;
	/**
	 * A single thread, so a request's body runs only after every earlier request has finished its
	 * onSuccess.
	 */
	private ExecutorService worker = Executors.newSingleThreadExecutor();
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Starts at 0 and is incremented before use, so the first id is 1. Every Request and every
	 * skipped profile call takes the next value.
	 */
	private AtomicInteger lastRequestId = new AtomicInteger();
	/**
	 * Added to on the caller's thread and removed on the worker or main thread, hence the
	 * synchronized set.
	 */
	private Set<Integer> pendingRequests = Collections.synchronizedSet(new HashSet<Integer>());
	/**
	 * Guarded by its own monitor in addListener, removeListener and deliver.
	 */
	private List<OnResultListener> listeners = new ArrayList<OnResultListener>();

	private SAMWebServiceHelper(Context context) {
		// Keeps the application context, so the singleton does not hold on to an Activity passed
		// in.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized, so two threads calling first cannot create two instances.
	 */
	public static synchronized SAMWebServiceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SAMWebServiceHelper(context);
		}
		return instance;
	}

	public void addListener(OnResultListener listener) {
		synchronized (listeners) {
			// A listener already held is not added twice, so it hears each result once.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(OnResultListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * True from the start of the request until its result is delivered.
	 */
	public boolean hasPendingRequest(int requestId) {
		return pendingRequests.contains(requestId);
	}

	/**
	 * Logs in with the record's username and password; on success the user is stored with the
	 * answered guid and email.
	 */
	public int startAuthenticate(final TextRecord user) {
		// The success step changes the caller's record on the worker thread before any listener
		// hears the result.
		return start(new Request(WorkerType.WORKER_TYPE_AUTHENTICATE, "authenticate") {
			JSONObject body() throws JSONException {
				return new JSONObject().put("username", user.getUsername()).put("password", user.getPassword());
			}

			void onSuccess(JSONObject answer) throws JSONException {
				user.setLabel(answer.getString("userguid"));
				user.setEmail(answer.getString("email"));
				AppPreferences.getInstance(context).setUser(user);
			}
		});
	}

	/**
	 * Registers the record's username, password and email; on success the user is stored with the
	 * answered guid.
	 */
	public int startUserAdd(final TextRecord user) {
		return start(new Request(WorkerType.WORKER_TYPE_USER_ADD, "user/add") {
			JSONObject body() throws JSONException {
				return new JSONObject().put("username", user.getUsername()).put("password", user.getPassword())
						.put("email", user.getEmail());
			}

			void onSuccess(JSONObject answer) throws JSONException {
				user.setLabel(answer.getString("userguid"));
				AppPreferences.getInstance(context).setUser(user);
			}
		});
	}

	/**
	 * Sends only the email and changes nothing locally on success.
	 */
	public int startUserReset(final String email) {
		return start(new Request(WorkerType.WORKER_TYPE_USER_RESET, "user/reset") {
			JSONObject body() throws JSONException {
				return new JSONObject().put("email", email);
			}
		});
	}

	/**
	 * Changes the stored user's name to the record's label and password to its password; a null
	 * field keeps the old value, here and in the stored user.
	 */
	public int startUserUpdate(final TextRecord changes) {
		return start(new Request(WorkerType.WORKER_TYPE_USER_UPDATE, "user/update") {
			JSONObject body() throws JSONException {
				// Read on the worker thread, so the guid and password are those stored when the
				// request runs, including any change from an earlier queued update.
				TextRecord user = AppPreferences.getInstance(context).getUser();
				return new JSONObject().put("userguid", user.getLabel()).put("password", user.getPassword())
						.put("newusername", changes.getLabel()).put("newpassword", changes.getPassword());
			}

			void onSuccess(JSONObject answer) {
				AppPreferences prefs = AppPreferences.getInstance(context);
				TextRecord user = prefs.getUser();
				if (changes.getLabel() != null) {
					user.setUsername(changes.getLabel());
				}
				if (changes.getPassword() != null) {
					user.setPassword(changes.getPassword());
				}
				prefs.setUser(user);
			}
		});
	}

	/**
	 * Nothing local changes on success; the stored user is kept.
	 */
	public int startUserDelete() {
		return start(new Request(WorkerType.WORKER_TYPE_USER_DELETE, "user/delete") {
			JSONObject body() throws JSONException {
				TextRecord user = AppPreferences.getInstance(context).getUser();
				return new JSONObject().put("userguid", user.getLabel()).put("password", user.getPassword());
			}
		});
	}

	/**
	 * Asks for a post list: the requester's guid, the page and its size, the date posts must be
	 * newer than, mine 1 for the requester's own posts, tools 1 for the self-help tool entries and
	 * the parent id of the post whose replies are wanted.
	 */
	public int startPostGet(final PostFilter filter) {
		return start(new Request(WorkerType.WORKER_TYPE_POST_GET, "post/get") {
			JSONObject body() throws JSONException {
				// A null list type puts null, which org.json takes as removing the key, so
				// listtype is then left out.
				return new JSONObject().put("userguid", filter.getUserGuid())
						.put("listtype", filter.getListType() != null ? filter.getListType().getValue() : null)
						.put("page", filter.getPage()).put("pagesize", filter.getPageSize())
						.put("validafter", filter.getValidAfter()).put("mine", filter.getMine())
						.put("tools", filter.getTools()).put("parentid", filter.getParentId());
			}
		});
	}

	/**
	 * Posts a new entry; a technique id makes it a reply to that tool's entry, a parent id a reply
	 * to that post (-1 = none).
	 */
	public int startPostAdd(final String subject, final String body, final int techniqueId, final int parentId) {
		return start(new Request(WorkerType.WORKER_TYPE_POST_ADD, "post/add") {
			JSONObject body() throws JSONException {
				JSONObject params = withUser().put("subject", subject).put("body", body);
				// -1 marks no technique or no parent, and that key is then left out. For example,
				// techniqueId 3 with parentId -1 sends techniqueid 3 only.
				if (techniqueId != -1) {
					params.put("techniqueid", techniqueId);
				}
				if (parentId != -1) {
					params.put("parentid", parentId);
				}
				return params;
			}
		});
	}

	public int startPostRate(final String postId, final int rating) {
		return start(new Request(WorkerType.WORKER_TYPE_POST_RATE, "post/rate") {
			JSONObject body() throws JSONException {
				// The post id arrives as text and is sent as a number; it is parsed on the worker
				// thread when the request runs.
				return withUser().put("postid", Integer.parseInt(postId)).put("rating", rating);
			}
		});
	}

	public int startPostFlag(final String postId) {
		return start(new Request(WorkerType.WORKER_TYPE_POST_FLAG, "post/flag") {
			JSONObject body() throws JSONException {
				return withUser().put("postid", Integer.parseInt(postId));
			}
		});
	}

	public int startPostDelete(final String postId) {
		return start(new Request(WorkerType.WORKER_TYPE_POST_DELETE, "post/delete") {
			JSONObject body() throws JSONException {
				return withUser().put("postid", Integer.parseInt(postId));
			}
		});
	}

	/**
	 * Rates a self-help tool (0..5) on its Social Cloud entry; sent even when logged out, so the
	 * server's refusal is shown.
	 */
	public int startSelfhelpToolRate(final int techniqueId, final int rate) {
		return start(new Request(WorkerType.WORKER_TYPE_SELFHELP_TOOL_RATE, "tool/rate") {
			JSONObject body() throws JSONException {
				return withUser().put("techniqueid", techniqueId).put("rating", rate);
			}
		});
	}

	/**
	 * Uploads a new anxiety record and marks its row sent with the answered profile guid.
	 */
	public int startProfileAdd(final TechniqueInfo record) {
		// Logged out or with an unsaved row (id -1), nothing is queued. The returned id is new but
		// is never pending, and no listener hears it.
		if (!canSendProfile(record)) {
			return lastRequestId.incrementAndGet();
		}
		return start(new Request(WorkerType.WORKER_TYPE_PROFILE_ADD, "profile/add") {
			JSONObject body() throws JSONException {
				return profileBody(context, record);
			}

			void onSuccess(JSONObject answer) throws JSONException {
				database().markSent(record.getId(), answer.getInt("profileguid"));
			}
		});
	}

	/**
	 * Sends an edited anxiety record. The row is read again when the request runs: if an earlier
	 * upload has not given it a profile guid yet, the record is added instead.
	 */
	public int startProfileUpdate(final TechniqueInfo record) {
		if (!canSendProfile(record)) {
			return lastRequestId.incrementAndGet();
		}
		return start(new Request(WorkerType.WORKER_TYPE_PROFILE_UPDATE, "profile/update") {
			// Set by body and read by onSuccess; both run on the worker thread for this one
			// request.
			int profileGuid;

			JSONObject body() throws JSONException {
				// Null when the row is gone, for example after an earlier startProfileDelete.
				// Nothing is sent then.
				TechniqueInfo row = database().getAnxiety(record.getId());
				if (row == null) {
					return null;
				}
				profileGuid = row.getProfileGuid();
				if (profileGuid == 0) {
					// path is not final so the request can switch endpoints. Worked case: guid 0
					// posts to profile/add without profileguid, and onSuccess stores the answer's
					// guid; guid 57 posts to profile/update and stores 57 without reading the
					// answer.
					path = "profile/add";
					return profileBody(context, record);
				}
				return profileBody(context, record).put("profileguid", profileGuid);
			}

			void onSuccess(JSONObject answer) throws JSONException {
				database().markSent(record.getId(), profileGuid != 0 ? profileGuid : answer.getInt("profileguid"));
			}
		});
	}

	/**
	 * Deletes an anxiety record on the server, then its row.
	 */
	public int startProfileDelete(final TechniqueInfo record) {
		if (!canSendProfile(record)) {
			return lastRequestId.incrementAndGet();
		}
		return start(new Request(WorkerType.WORKER_TYPE_PROFILE_DELETE, "profile/delete") {
			JSONObject body() throws JSONException {
				// Uses the guid held in the record given by the caller, not a fresh read of the
				// row.
				return withUser().put("profileguid", record.getProfileGuid());
			}

			void onSuccess(JSONObject answer) {
				// The row is removed only after the server confirmed, so a failed delete keeps it.
				database().deleteAnxiety(record.getId());
			}
		});
	}

	/**
	 * The profile fields of an anxiety record with the stored user's guid: thinking = feeling,
	 * physical = sensation, label = title, and worry, avoidance, updated, note and reminderdate under
	 * their own names. A null value leaves its key out.
	 */
	public static JSONObject profileBody(Context context, TechniqueInfo record) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("userguid", AppPreferences.getInstance(context).getUser().getLabel());
		params.put("thinking", record.getFeeling());
		params.put("worry", record.getWorry());
		params.put("avoidance", record.getAvoidance());
		params.put("physical", record.getSensation());
		// getUpdated must hold a decimal number string; it is parsed to a long and then formatted.
		params.put("updated", DateUtils.formatTimestamp(Long.parseLong(record.getUpdated()), "yyyy-MM-dd HH:mm:ss"));
		params.put("label", record.getTitle());
		params.put("note", record.getNote());
		params.put("reminderdate", record.getReminderDate());
		return params;
	}

	/**
	 * Whether a result Bundle of sendRequest is a success: HTTP 200 and response code 1.
	 */
	public static boolean succeeded(Bundle result) {
		// An empty Bundle, as delivered after an exception, reads 0 for both keys and so is not a
		// success.
		return result.getInt("com.seltavia.myoxygen.extras.statuscode") == HttpURLConnection.HTTP_OK
				&& result.getInt("com.seltavia.myoxygen.extras.responsecode") == 1;
	}

	/**
	 * Posts the JSON body to the web service's base URL + path and returns the result Bundle:
	 * HTTP status, the answer's response code (0 if absent) and the payload (the whole answer
	 * when the response code is 1, else the answer's message or null).
	 */
	public static Bundle sendRequest(Context context, String path, JSONObject body) throws IOException, URISyntaxException {
		// The base URL comes from a string resource, and path is appended to it as is.
		URI uri = new URI(context.getString(R.string.web_service_base_url) + path);
		HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
		try {
			// Connecting and reading each time out after 15 s, which throws an IOException to the
			// caller.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			int status = connection.getResponseCode();
			// For a status of 400 or more, getInputStream throws, so the error stream is read
			// instead. It may be null, hence the check below.
			InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream answerBytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					answerBytes.write(buffer, 0, n);
				}
				in.close();
			}
			// An empty or missing body gives an empty string, which then fails to parse as JSON.
			String answerText = answerBytes.toString("UTF-8");

			Bundle result = new Bundle();
			result.putInt("com.seltavia.myoxygen.extras.statuscode", status);
			try {
				JSONObject answer = new JSONObject(answerText);
				// Worked cases: an answer with responsecode 1 stores 1 and the whole text as
				// payload; responsecode 3 with message m stores 3 and m; an answer without
				// responsecode stores 0 and its message or null.
				int responseCode = answer.optInt("responsecode", 0);
				result.putInt("com.seltavia.myoxygen.extras.responsecode", responseCode);
				result.putString("com.seltavia.myoxygen.extras.payload",
						responseCode == 1 ? answerText : answer.optString("message", null));
			} catch (JSONException e) {
				// An answer that is not JSON has no response code and no message.
				e.printStackTrace();
			}
			// Without valid JSON, the Bundle holds only the status code.
			return result;
		} finally {
			// Also runs when writing or reading throws, so the connection is released before the
			// exception reaches the caller.
			connection.disconnect();
		}
	}

	private boolean canSendProfile(TechniqueInfo record) {
		// Id -1 marks a record with no database row.
		return AppPreferences.getInstance(context).isLoggedIn() && record.getId() != -1;
	}

	private AnxietyDatabase database() {
		// Creates and opens a new database helper on each call.
		AnxietyDatabase db = new AnxietyDatabase(context);
		db.open();
		return db;
	}

	private JSONObject withUser() throws JSONException {
		// The guid is read when body runs on the worker thread.
		return new JSONObject().put("userguid", AppPreferences.getInstance(context).getUser().getLabel());
	}

	private int start(final Request request) {
		// Marked pending before it is queued, so hasPendingRequest is already true when the id is
		// returned, however fast the worker is.
		pendingRequests.add(request.id);
		worker.execute(request);
		return request.id;
	}

	/**
	 * Tells every listener held now, on the main thread, clearing the pending mark first. A
	 * listener may remove itself while being told.
	 */
	private void deliver(final Request request, final Bundle result) {
		mainHandler.post(new Runnable() {
			public void run() {
				// Cleared on the main thread just before the listeners run, so a listener checking
				// its id sees it as finished.
				pendingRequests.remove(request.id);
				List<OnResultListener> snapshot;
				synchronized (listeners) {
					// The copy lets listeners add or remove themselves during the loop without
					// touching the list being iterated.
					snapshot = new ArrayList<OnResultListener>(listeners);
				}
				for (OnResultListener listener : snapshot) {
					// The request type is passed as its ordinal in WorkerType.
					listener.onResult(request.id, request.type.ordinal(), result);
				}
			}
		});
	}

	/**
	 * One request, run on the worker thread: builds its body, sends it, makes its local changes on
	 * success and delivers the result. A null body sends and delivers nothing.
	 */
	private abstract class Request implements Runnable {
		/**
		 * Taken when the Request is constructed on the caller's thread, so ids follow the order of
		 * the start calls.
		 */
		final int id = lastRequestId.incrementAndGet();
		final WorkerType type;
		/**
		 * Not final, because startProfileUpdate's body may switch it before sending.
		 */
		String path;

		Request(WorkerType type, String path) {
			this.type = type;
			this.path = path;
		}

		abstract JSONObject body() throws JSONException;

		/**
		 * Called from run only when succeeded holds, with the payload parsed back into the full
		 * answer.
		 */
		void onSuccess(JSONObject answer) throws JSONException {
		}

		public void run() {
			// An empty Bundle reads as status 0: no answer.
			Bundle result = new Bundle();
			try {
				JSONObject body = body();
				if (body == null) {
					// No delivery follows, so listeners never hear of this id; it only stops being
					// pending.
					pendingRequests.remove(id);
					return;
				}
				// If body or sendRequest throws, result stays the empty Bundle, and listeners get
				// status 0.
				result = sendRequest(context, path, body);
				if (succeeded(result)) {
					onSuccess(new JSONObject(result.getString("com.seltavia.myoxygen.extras.payload")));
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after success, failure or a caught exception, so each request that had a
			// body delivers a result.
			deliver(this, result);
		}
	}
}
