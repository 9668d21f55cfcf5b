/*
 * Stand-in for the crash reporter's starter class, an outside service that can't be had here: it reports
 * nothing. Only the member the app calls.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class Fabric {

	private Fabric() {
	}

	/** Starts the reporter with its kits: no-op. */
	public static void with(Context context, Crashlytics... kits) {
	}
}
