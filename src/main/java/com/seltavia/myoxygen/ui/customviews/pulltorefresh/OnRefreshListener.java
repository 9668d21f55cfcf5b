/*
 * Callback that a PullToRefreshBase invokes on the main thread when a pull is released past its
 * threshold.
 */
package com.seltavia.myoxygen.ui.customviews.pulltorefresh;

/**
 * Called once when a pull on a PullToRefreshBase is released far enough to refresh.
 */
public interface OnRefreshListener {

	public void onRefresh(PullToRefreshBase refreshView);

}
