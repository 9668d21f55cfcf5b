package com.seltavia.myoxygen;

import android.content.Context;
import android.os.Looper;

import com.seltavia.myoxygen.dao.BaseDao;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.server.WebServiceStandIn;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.model.TextRecord;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Resets the app's process-wide singletons between tests: each test gets a new application context.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * The field names must match private static fields of those classes; a renamed field makes
	 * clear throw AssertionError in every test's setup.
	 */
	public static void reset() {
		clear(AppPreferences.class, "instance");
		clear(BaseDao.class, "helper");
		clear(SAMWebServiceHelper.class, "instance");
		WebServiceStandIn.reset();
	}

	/**
	 * Starts the server stand-in (or keeps it up) on the port of the app's web_service_base_url.
	 */
	public static void startServer(Context context) throws IOException {
		WebServiceStandIn.start(URI.create(context.getString(R.string.web_service_base_url)).getPort());
	}

	/**
	 * Keeps the server stand-in busy with an unfinished request, so that the app's requests wait
	 * until the returned socket is closed.
	 */
	public static Closeable holdServer(Context context) throws IOException {
		Socket socket = new Socket(InetAddress.getLoopbackAddress(),
				URI.create(context.getString(R.string.web_service_base_url)).getPort());
		// The header promises one body byte that is never sent, so the request stays unfinished
		// until the caller closes the socket.
		socket.getOutputStream().write("POST / HTTP/1.1\r\nContent-Length: 1\r\n\r\n".getBytes("US-ASCII"));
		return socket;
	}

	/**
	 * Registers a user at the server stand-in through the app's web client, which logs the user in.
	 */
	public static void register(Context context, String username, String password) {
		TextRecord user = new TextRecord();
		user.setUsername(username);
		user.setPassword(password);
		user.setEmail("");
		SAMWebServiceHelper helper = SAMWebServiceHelper.getInstance(context);
		// startUserAdd returns a request id at once. The wait below lets the background request
		// finish and its result be delivered on the main looper, which is where the login takes
		// effect.
		int id = helper.startUserAdd(user);
		idleUntil(() -> !helper.hasPendingRequest(id));
	}

	/**
	 * Idles the main looper until the condition holds, as results of background threads arrive; fails after 20 s.
	 */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before each idle, so a condition that already holds returns
		// without running the looper at all.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// idleMainLooper runs only tasks already due; the short sleep gives background threads
			// time to post more.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits, running nothing, until a task is due on the main looper, as a result a background
	 * thread has posted; fails after 20 s.
	 */
	public static void awaitPosted() {
		long end = System.currentTimeMillis() + 20000;
		// Unlike idleUntil, this never runs the posted task, which leaves it for the test to
		// inspect or run itself.
		while (Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static void clear(Class<?> type, String fieldName) {
		try {
			Field field = type.getDeclaredField(fieldName);
			field.setAccessible(true);
			// Passing null as the target requires a static field.
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
