/*
 * Stand-in for the crash reporter's kit class, an outside service that can't be had here: it holds nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
