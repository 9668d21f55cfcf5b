package com.seltavia.myoxygen;

import android.content.Context;

import com.seltavia.myoxygen.server.WebServiceStandIn;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;

/**
 * Resets the app's process-wide singletons between tests: each test gets a new application context.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static void reset() {
		clear("com.seltavia.myoxygen.prefs.AppPreferences", "instance");
		clear("com.seltavia.myoxygen.dao.BaseDao", "helper");
		clear("com.seltavia.myoxygen.webservice.SAMWebServiceHelper", "instance");
		WebServiceStandIn.reset();
	}

	/**
	 * Starts the server stand-in (or keeps it up) on the port of the app's web_service_base_url.
	 */
	public static void startServer(Context context) throws IOException {
		WebServiceStandIn.start(URI.create(context.getString(R.string.web_service_base_url)).getPort());
	}

	private static void clear(String className, String fieldName) {
		Class<?> type;
		try {
			type = Class.forName(className);
		} catch (ClassNotFoundException e) {
			return; // not in the build yet
		}
		try {
			Field field = type.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
