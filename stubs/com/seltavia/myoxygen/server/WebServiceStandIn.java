/*
 * Stand-in for the app's remote web service, which can't be had here: a small in-memory server (see below).
 */
package com.seltavia.myoxygen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's remote web service (the server behind web_service_base_url): a small
 * in-memory server on the loopback interface, built on the JDK's HTTP server and org.json.
 * Every operation is a POST of a JSON object to base URL + path; the answer is a JSON object with
 * responsecode 1 (done) or 0 and a user-facing message (refused), HTTP 200 for both, 400 for an
 * unreadable body, 404 for an unknown path. Answers are computed from the stores below, which
 * live under one lock: accounts, anxiety records (profiles) and Social Cloud posts with their
 * replies, ratings and flags. Tests and the start command start it in-process before the app.
 */
public class WebServiceStandIn {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final int FIRST_TOOL = 81;
	private static final int LAST_TOOL = 114;

	private static final Object LOCK = new Object();
	private static HttpServer server;
	private static int serverPort;

	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final List<String> resetRequests = new ArrayList<String>();
	private static final Map<Integer, Profile> profiles = new LinkedHashMap<Integer, Profile>();
	private static final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
	private static int lastProfileId;
	private static int lastPostId;

	private static class User {
		String guid, username, password, email;
	}

	private static class Profile {
		int id;
		String userGuid;
		JSONObject fields;
		boolean deleted;
	}

	private static class Post {
		int id;
		Integer techniqueId, parentId;
		String authorGuid, subject, body;
		long postDate, modDate;
		boolean deleted;
		Map<String, Integer> ratings = new HashMap<String, Integer>();
		Set<String> flaggers = new LinkedHashSet<String>();
	}

	/**
	 * A request the server understood but turns down; its message goes to the user.
	 */
	private static class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	/**
	 * Starts the server on 127.0.0.1:port, or keeps the one already up on that port.
	 */
	public static synchronized void start(int port) throws IOException {
		if (server != null && serverPort == port) {
			return;
		}
		stop();
		HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		httpServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		httpServer.start();
		server = httpServer;
		serverPort = port;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/**
	 * Empties every store, as if the server had just been set up.
	 */
	public static void reset() {
		synchronized (LOCK) {
			users.clear();
			resetRequests.clear();
			profiles.clear();
			posts.clear();
			lastProfileId = 0;
			lastPostId = 0;
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		int status = HttpURLConnection.HTTP_OK;
		JSONObject answer;
		try {
			try {
				JSONObject request;
				try {
					request = new JSONObject(readAll(exchange.getRequestBody()));
				} catch (JSONException e) {
					status = HttpURLConnection.HTTP_BAD_REQUEST;
					throw new Refusal("Unreadable request.");
				}
				synchronized (LOCK) {
					answer = perform(path, request);
				}
				if (answer == null) {
					status = HttpURLConnection.HTTP_NOT_FOUND;
					throw new Refusal("Unknown operation.");
				}
				answer.put("responsecode", 1);
			} catch (Refusal refusal) {
				answer = new JSONObject().put("responsecode", 0).put("message", refusal.getMessage());
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Carries out one operation on the stores; returns the answer without its response code, or
	 * null for an unknown path.
	 */
	private static JSONObject perform(String path, JSONObject request) throws Refusal, JSONException {
		JSONObject answer = new JSONObject();
		if (path.equals("authenticate")) {
			User user = findByName(text(request, "username"));
			if (user == null) {
				throw new Refusal("No account with this username.");
			}
			if (!user.password.equals(text(request, "password"))) {
				throw new Refusal("Incorrect password.");
			}
			return describe(user);
		} else if (path.equals("user/add")) {
			String username = text(request, "username");
			String password = text(request, "password");
			if (username == null || username.length() == 0 || password == null || password.length() == 0) {
				throw new Refusal("Please enter a username and password.");
			}
			if (findByName(username) != null) {
				throw new Refusal("This username is already taken.");
			}
			User user = new User();
			user.guid = UUID.randomUUID().toString();
			user.username = username;
			user.password = password;
			user.email = text(request, "email") != null ? text(request, "email") : "";
			users.put(user.guid, user);
			return describe(user);
		} else if (path.equals("user/reset")) {
			String email = text(request, "email");
			boolean known = false;
			for (User user : users.values()) {
				known |= email != null && email.length() > 0 && email.equalsIgnoreCase(user.email);
			}
			if (!known) {
				throw new Refusal("No account uses this email address.");
			}
			resetRequests.add(email);
			return answer;
		}

		// Every later operation acts for a known account.
		boolean knownPath = path.matches("user/(update|delete)|profile/(add|batchadd|update|delete|get)|post/(get|add|rate|flag|delete)|tool/rate");
		if (!knownPath) {
			return null;
		}
		User user = users.get(text(request, "userguid"));
		if (user == null) {
			throw new Refusal("Please log in first.");
		}

		if (path.equals("user/update")) {
			checkPassword(user, request);
			String newName = text(request, "newusername");
			if (newName != null) {
				User other = findByName(newName);
				if (other != null && other != user) {
					throw new Refusal("This username is already taken.");
				}
				user.username = newName;
			}
			if (text(request, "newpassword") != null) {
				user.password = text(request, "newpassword");
			}
			return answer.put("username", user.username);
		} else if (path.equals("user/delete")) {
			checkPassword(user, request);
			users.remove(user.guid);
			for (Iterator<Profile> i = profiles.values().iterator(); i.hasNext(); ) {
				if (i.next().userGuid.equals(user.guid)) {
					i.remove();
				}
			}
			return answer;
		} else if (path.equals("profile/add")) {
			return answer.put("profileguid", addProfile(user, checkProfile(request)));
		} else if (path.equals("profile/batchadd")) {
			JSONArray entries = request.optJSONArray("profiles");
			if (entries == null) {
				throw new Refusal("Incomplete anxiety record.");
			}
			for (int i = 0; i < entries.length(); i++) {
				checkProfile(entries.optJSONObject(i));
			}
			JSONArray ids = new JSONArray();
			for (int i = 0; i < entries.length(); i++) {
				ids.put(addProfile(user, entries.getJSONObject(i)));
			}
			return answer.put("profileguids", ids);
		} else if (path.equals("profile/update")) {
			Profile profile = profiles.get(request.optInt("profileguid"));
			if (profile == null || profile.deleted || !profile.userGuid.equals(user.guid)) {
				throw new Refusal("This anxiety record no longer exists.");
			}
			profile.fields = profileFields(request);
			return answer;
		} else if (path.equals("profile/delete")) {
			Profile profile = profiles.get(request.optInt("profileguid"));
			if (profile != null) {
				if (!profile.userGuid.equals(user.guid)) {
					throw new Refusal("This anxiety record belongs to another account.");
				}
				profile.deleted = true;
			}
			return answer;
		} else if (path.equals("profile/get")) {
			JSONArray list = new JSONArray();
			for (Profile profile : profiles.values()) {
				if (!profile.deleted && profile.userGuid.equals(user.guid)) {
					JSONObject entry = new JSONObject(profile.fields.toString());
					entry.put("deleted", 0);
					entry.put("profileguid", profile.id);
					for (String key : new String[] { "label", "note", "reminderdate" }) {
						if (!entry.has(key)) {
							entry.put(key, JSONObject.NULL);
						}
					}
					list.put(entry);
				}
			}
			return answer.put("posts", list);
		} else if (path.equals("post/get")) {
			return answer.put("posts", listPosts(user, request));
		} else if (path.equals("post/add")) {
			String body = text(request, "body");
			if (body == null || body.trim().length() == 0) {
				throw new Refusal("Please write something to post.");
			}
			Post parent = null;
			if (request.has("parentid")) {
				parent = livePost(request.optInt("parentid"));
			} else if (request.has("techniqueid")) {
				parent = toolEntry(checkTool(request));
			}
			Post post = newPost(null);
			post.authorGuid = user.guid;
			post.subject = text(request, "subject") != null ? text(request, "subject") : "";
			post.body = body;
			if (parent != null) {
				post.parentId = parent.id;
				parent.modDate = post.postDate;
			}
			return answer.put("postid", post.id);
		} else if (path.equals("post/rate")) {
			Post post = livePost(request.optInt("postid"));
			post.ratings.put(user.guid, checkRating(request));
			post.modDate = System.currentTimeMillis();
			return answer;
		} else if (path.equals("post/flag")) {
			livePost(request.optInt("postid")).flaggers.add(user.guid);
			return answer;
		} else if (path.equals("post/delete")) {
			Post post = livePost(request.optInt("postid"));
			if (!user.guid.equals(post.authorGuid)) {
				throw new Refusal("You can only delete your own posts.");
			}
			post.deleted = true;
			return answer;
		} else {
			// tool/rate
			int techniqueId = checkTool(request);
			int rating = checkRating(request);
			Post entry = toolEntry(techniqueId);
			entry.ratings.put(user.guid, rating);
			entry.modDate = System.currentTimeMillis();
			return answer;
		}
	}

	/**
	 * post/get: with parentid, that post's live replies oldest first; else the live top-level
	 * posts (tool entries only with tools = 1, plain posts otherwise; the requester's own with
	 * mine = 1; posted after validafter), in listtype order, paged by page and pagesize (a size of
	 * 0 or less gives all).
	 */
	private static JSONArray listPosts(User user, JSONObject request) throws Refusal, JSONException {
		List<Post> found = new ArrayList<Post>();
		int parentId = request.optInt("parentid", -1);
		if (parentId > 0) {
			livePost(parentId);
			for (Post post : posts.values()) {
				if (!post.deleted && post.parentId != null && post.parentId == parentId) {
					found.add(post);
				}
			}
			return describe(found);
		}

		boolean tools = request.optInt("tools", -1) == 1;
		boolean mine = request.optInt("mine", -1) == 1;
		long validAfter = -1;
		if (text(request, "validafter") != null) {
			try {
				validAfter = newDateFormat().parse(text(request, "validafter")).getTime();
			} catch (ParseException e) {
				throw new Refusal("Unreadable date.");
			}
		}
		for (Post post : posts.values()) {
			if (post.deleted || post.parentId != null || (post.techniqueId != null) != tools) {
				continue;
			}
			if (mine && !user.guid.equals(post.authorGuid)) {
				continue;
			}
			if (validAfter >= 0 && post.postDate / 1000 * 1000 <= validAfter) {
				continue;
			}
			found.add(post);
		}

		final boolean byRating = "rating".equals(text(request, "listtype"));
		Collections.sort(found, new Comparator<Post>() {
			public int compare(Post a, Post b) {
				if (byRating) {
					int order = Double.compare(meanRating(b), meanRating(a));
					if (order == 0) {
						order = b.ratings.size() - a.ratings.size();
					}
					if (order != 0) {
						return order;
					}
				}
				int order = Long.compare(b.postDate, a.postDate);
				return order != 0 ? order : b.id - a.id;
			}
		});

		int page = request.optInt("page", 0);
		int pageSize = request.optInt("pagesize", 0);
		if (page > 0 && pageSize > 0) {
			int from = Math.min((page - 1) * pageSize, found.size());
			found = found.subList(from, Math.min(from + pageSize, found.size()));
		}
		return describe(found);
	}

	/**
	 * The list entries, every key on every entry.
	 */
	private static JSONArray describe(List<Post> list) throws JSONException {
		JSONArray entries = new JSONArray();
		SimpleDateFormat format = newDateFormat();
		for (Post post : list) {
			JSONObject entry = new JSONObject();
			User author = post.authorGuid != null ? users.get(post.authorGuid) : null;
			int replyCount = 0;
			for (Post reply : posts.values()) {
				if (!reply.deleted && reply.parentId != null && reply.parentId == post.id) {
					replyCount++;
				}
			}
			entry.put("Deleted", 0);
			entry.put("TechniqueID", post.techniqueId != null ? (Object) post.techniqueId : JSONObject.NULL);
			entry.put("ParentID", post.parentId != null ? (Object) post.parentId : JSONObject.NULL);
			entry.put("UserName", author != null ? (Object) author.username : JSONObject.NULL);
			entry.put("PostID", post.id);
			entry.put("Body", post.body);
			entry.put("Subject", post.subject);
			entry.put("PostDate", format.format(post.postDate));
			entry.put("ModDate", format.format(post.modDate));
			entry.put("Flags", post.flaggers.isEmpty() ? JSONObject.NULL : (Object) String.valueOf(post.flaggers.size()));
			entry.put("Tags", JSONObject.NULL);
			entry.put("rating", post.ratings.isEmpty() ? JSONObject.NULL : (Object) meanRating(post));
			entry.put("numvotes", post.ratings.isEmpty() ? JSONObject.NULL : (Object) post.ratings.size());
			entry.put("ReplyCount", replyCount);
			entries.put(entry);
		}
		return entries;
	}

	private static JSONObject describe(User user) throws JSONException {
		return new JSONObject().put("userguid", user.guid).put("username", user.username).put("email", user.email);
	}

	private static double meanRating(Post post) {
		double sum = 0;
		for (int rating : post.ratings.values()) {
			sum += rating;
		}
		return post.ratings.isEmpty() ? 0 : sum / post.ratings.size();
	}

	private static Post newPost(Integer techniqueId) {
		Post post = new Post();
		post.id = ++lastPostId;
		post.techniqueId = techniqueId;
		post.postDate = System.currentTimeMillis();
		post.modDate = post.postDate;
		post.subject = "";
		post.body = "";
		posts.put(post.id, post);
		return post;
	}

	/**
	 * The tool's Social Cloud entry (made on first use): a top-level post with no author.
	 */
	private static Post toolEntry(int techniqueId) {
		for (Post post : posts.values()) {
			if (!post.deleted && post.techniqueId != null && post.techniqueId == techniqueId) {
				return post;
			}
		}
		return newPost(techniqueId);
	}

	private static Post livePost(int postId) throws Refusal {
		Post post = posts.get(postId);
		if (post == null || post.deleted) {
			throw new Refusal("This post no longer exists.");
		}
		return post;
	}

	private static int checkTool(JSONObject request) throws Refusal {
		int techniqueId = request.optInt("techniqueid", -1);
		if (techniqueId < FIRST_TOOL || techniqueId > LAST_TOOL) {
			throw new Refusal("Unknown self-help tool.");
		}
		return techniqueId;
	}

	private static int checkRating(JSONObject request) throws Refusal {
		int rating = request.optInt("rating", -1);
		if (!request.has("rating") || rating < 0 || rating > 5) {
			throw new Refusal("Rating must be from 0 to 5.");
		}
		return rating;
	}

	private static void checkPassword(User user, JSONObject request) throws Refusal {
		if (!user.password.equals(text(request, "password"))) {
			throw new Refusal("Incorrect password.");
		}
	}

	private static JSONObject checkProfile(JSONObject entry) throws Refusal, JSONException {
		if (entry == null || text(entry, "updated") == null) {
			throw new Refusal("Incomplete anxiety record.");
		}
		for (String key : new String[] { "thinking", "worry", "physical", "avoidance" }) {
			if (entry.isNull(key)) {
				throw new Refusal("Incomplete anxiety record.");
			}
		}
		return entry;
	}

	private static int addProfile(User user, JSONObject entry) throws JSONException {
		Profile profile = new Profile();
		profile.id = ++lastProfileId;
		profile.userGuid = user.guid;
		profile.fields = profileFields(entry);
		profiles.put(profile.id, profile);
		return profile.id;
	}

	/**
	 * The stored fields of an anxiety record; the entry's own guid and id are not kept.
	 */
	private static JSONObject profileFields(JSONObject entry) throws JSONException {
		JSONObject fields = new JSONObject();
		for (String key : new String[] { "thinking", "worry", "physical", "avoidance" }) {
			fields.put(key, entry.optInt(key));
		}
		for (String key : new String[] { "updated", "label", "note", "reminderdate" }) {
			fields.put(key, text(entry, key));
		}
		return fields;
	}

	private static User findByName(String username) {
		for (User user : users.values()) {
			if (user.username.equals(username)) {
				return user;
			}
		}
		return null;
	}

	/**
	 * A text value, or null when the key is absent or JSON null.
	 */
	private static String text(JSONObject object, String key) {
		return object.isNull(key) ? null : object.optString(key);
	}

	private static SimpleDateFormat newDateFormat() {
		return new SimpleDateFormat(DATE_PATTERN, Locale.UK);
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
