/*
 * Stand-in for the analytics library's FlurryAgent, an outside service that can't be had here: it records
 * nothing. Only the members the app calls (their short names are the library's own).
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	/** Logs an event: no-op. */
	public static void a(String eventName) {
	}

	/** Starts a session: no-op. */
	public static void a(Context context) {
	}

	/** Ends a session: no-op. */
	public static void b(Context context) {
	}
}
