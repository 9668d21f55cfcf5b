package com.seltavia.myoxygen;

import java.lang.reflect.Field;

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
