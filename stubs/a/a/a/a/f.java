/*
 * Stand-in for the crash reporter's starter class, an outside service that can't be had here: it reports
 * nothing. Only the member the app calls (the names are the library's own).
 */
package a.a.a.a;

import android.content.Context;

public final class f {

	private f() {
	}

	/** Starts the reporter with its kits: no-op. */
	public static void a(Context context, com.a.a.a_2... kits) {
	}
}
