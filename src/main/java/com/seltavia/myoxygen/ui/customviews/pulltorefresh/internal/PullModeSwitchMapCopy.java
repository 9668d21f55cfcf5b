/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.seltavia.myoxygen.ui.customviews.pulltorefresh.internal;

class PullModeSwitchMapCopy {
}
