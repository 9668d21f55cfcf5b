/*
 * Wraps a ListView it creates and adds so that it fills this layout. The refresh header lives
 * inside that list as its header view. Click, adapter and footer calls are passed straight to the
 * list. This view registers itself as the list's only scroll listener and forwards each callback
 * to the listener held in onScrollListener. isReadyForPull reads the list's first row to decide
 * whether a downward drag may pull.
 */
package com.seltavia.myoxygen.ui.customviews.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled down to refresh. The refresh header is the list's only header
 * view, so adapter positions start at 1; clicks and scroll counts include the header and footer.
 */
public class PullToRefreshListView extends PullToRefreshBase implements AbsListView.OnScrollListener {

	private final ListView listView;
	private AbsListView.OnScrollListener onScrollListener;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list is built in code, so attrs apply only to this outer layout.
		this.listView = new ListView(context);
		addView(this.listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Height 0 makes the header start collapsed. The params are the list's own type because
		// the header is a list child, and setHeaderHeight edits them later.
		this.header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added before any adapter, not selectable, with no data.
		this.listView.addHeaderView(this.header, null, false);
		this.listView.setHeaderDividersEnabled(false);
		// This stays the list's scroll listener for its whole life; an outside listener is reached
		// through the field.
		this.listView.setOnScrollListener(this);
	}

	@Override
	protected boolean isReadyForPull() {
		// The header is position 0, so any other first position means the list is scrolled down.
		if (this.listView.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = this.listView.getChildAt(0);
		// With no laid-out child the list counts as ready. Otherwise the first row must not sit
		// above the top padding; for example, a top of -5 with padding 0 is not ready.
		return first == null || first.getTop() >= this.listView.getPaddingTop();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listView.setOnItemClickListener(listener);
	}

	/**
	 * The listener hears the list's scrolls from the next layout or scroll on, not at once.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Passing null stops the forwarding, since both callbacks check for it.
		this.onScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.onScrollListener != null) {
			this.onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.onScrollListener != null) {
			this.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Must be called before setAdapter.
	 */
	public void addFooter(View footer) {
		this.listView.addFooterView(footer);
	}

	public void setAdapter(ListAdapter adapter) {
		this.listView.setAdapter(adapter);
	}
}
