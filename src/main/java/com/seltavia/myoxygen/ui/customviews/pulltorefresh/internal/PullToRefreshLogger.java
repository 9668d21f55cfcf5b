/*
 * Writes an Android log warning, tagged PullToRefresh, that names a deprecated attribute and its
 * replacement.
 */
package com.seltavia.myoxygen.ui.customviews.pulltorefresh.internal;

import android.util.Log;

public class PullToRefreshLogger {

	public static void logDeprecatedAttr(String attrName, String correctName) {
		Log.w("PullToRefresh", "You're using the deprecated " + attrName + " attr, please switch over to " + correctName);
	}
}
