/*
 * Runs a pull gesture through a small state machine held in state. onInterceptTouchEvent takes a
 * downward drag away from the content once startPull allows it. onTouchEvent then sizes the header
 * and picks PULL or RELEASE, and lifting the finger either starts REFRESHING or collapses the
 * header. startY is shared by both touch paths and is set on every ACTION_DOWN. setState changes
 * only the header's spinner and label, setHeaderHeight only its size; the subclass supplies
 * isReadyForPull and must give the header layout params before any height is set.
 */
package com.seltavia.myoxygen.ui.customviews.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

/**
 * Vertical layout whose content can be pulled down at its top to refresh. A downward drag while
 * the content is at its top grows the header by half the finger travel, up to 120 dp; released
 * past 60 dp the header holds with a spinner and the listener's onRefresh runs once, released
 * earlier it collapses. onRefreshComplete collapses it again. Other drags go to the content.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	// Pull states
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	/**
	 * REFRESHING lasts until onRefreshComplete. While in it, startPull returns false, so drags go
	 * to the content and a release does nothing.
	 */
	private static final int STATE_REFRESHING = 3;

	// The refresh header; the subclass places it at the top of its content
	protected final View header;
	private final ProgressBar headerProgress;
	private final TextViewPlus headerText;

	/**
	 * May stay null; a release past the threshold then still holds the header with its spinner
	 * until onRefreshComplete is called.
	 */
	private OnRefreshListener onRefreshListener;
	private int state = STATE_RESET;
	// Y of the finger when it went down
	private float startY;
	/**
	 * Distance in pixels a finger must move downward before a pull starts.
	 */
	private final int touchSlop;
	// Header height (px) past which a release refreshes, and the most it grows
	private final int releaseHeight;
	private final int maxHeight;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		this.header = LayoutInflater.from(context).inflate(R.layout.layout_pull_to_refresh_header, null);
		this.headerProgress = (ProgressBar) this.header.findViewById(R.id.ptr_progress);
		this.headerText = (TextViewPlus) this.header.findViewById(R.id.ptr_text);

		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		// Worked case: at density 2 these are 120 and 240 px, at density 1.5 they are 90 and 180
		// px.
		this.releaseHeight = Math.round(60 * density);
		this.maxHeight = Math.round(120 * density);
		// Only the label and spinner are set here. The height is left alone because the header has
		// no layout params until the subclass places it.
		setState(STATE_RESET);
	}

	/**
	 * @return Whether the content shows its first row at the top, so a downward drag pulls.
	 */
	protected abstract boolean isReadyForPull();

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/**
	 * Collapses the header and ends the refresh; does nothing harmful when not refreshing.
	 */
	public void onRefreshComplete() {
		setState(STATE_RESET);
		setHeaderHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded here because, once the drag is intercepted, the content has taken this down
			// event and onTouchEvent never sees it.
			this.startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Taking the drag over sends the content a cancel
			return startPull(event);
		}
		// Up, cancel and other actions pass through to the content untouched.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when the content did not take the touch
			this.startY = event.getY();
			// Returning true keeps the rest of this gesture coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			// After an intercept isPulling is already true; startPull covers a gesture the content
			// never took.
			if (isPulling() || startPull(event)) {
				// The header grows by half the finger travel. Worked case at density 2: 300 px of
				// travel gives 150, which is over 120, so RELEASE; 600 px gives 300, capped at
				// 240.
				int height = Math.min(Math.round((event.getY() - this.startY) / 2), this.maxHeight);
				// Dragging back above the start point gives a negative height. It is shown as 0,
				// and the state stays PULL.
				setHeaderHeight(Math.max(height, 0));
				setState(height > this.releaseHeight ? STATE_RELEASE : STATE_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL is handled like UP, so a cancelled pull past the threshold still
			// refreshes.
			if (this.state == STATE_RELEASE) {
				// Hold the header while refreshing
				setState(STATE_REFRESHING);
				setHeaderHeight(this.releaseHeight);
				if (this.onRefreshListener != null) {
					// Runs synchronously on the UI thread. The header stays at releaseHeight until
					// onRefreshComplete is called.
					this.onRefreshListener.onRefresh(this);
				}
			} else if (this.state == STATE_PULL) {
				// A release short of the threshold collapses the header and returns to RESET.
				onRefreshComplete();
			}
			// In RESET or REFRESHING a release changes nothing.
			return true;
		}
		return false;
	}

	private boolean isPulling() {
		return this.state == STATE_PULL || this.state == STATE_RELEASE;
	}

	// A downward drag past the touch slop while the content is at its top starts a pull
	private boolean startPull(MotionEvent event) {
		// A pull starts only from RESET on a downward move. isReadyForPull is asked only once the
		// slop is passed. Worked case with slop 16: a move 10 px below startY does not start a
		// pull, one 20 px below does.
		if (this.state == STATE_RESET && event.getY() - this.startY > this.touchSlop && isReadyForPull()) {
			setState(STATE_PULL);
			return true;
		}
		// Once pulling, every further move is claimed, so the content does not get the drag back
		// mid-pull.
		return isPulling();
	}

	private void setState(int state) {
		this.state = state;
		// RESET and PULL share the default label with the spinner hidden.
		switch (state) {
		case STATE_REFRESHING:
			this.headerProgress.setVisibility(View.VISIBLE);
			this.headerText.setText(R.string.ptr_refreshing);
			break;
		case STATE_RELEASE:
			this.headerProgress.setVisibility(View.GONE);
			this.headerText.setText(R.string.ptr_release);
			break;
		default:
			this.headerProgress.setVisibility(View.GONE);
			this.headerText.setText(R.string.ptr_pull);
			break;
		}
	}

	// The subclass gives the header its layout params when it places it. A list measures a
	// height of 0 as wrap content, so at 0 the label goes too and the empty header wraps to nothing.
	private void setHeaderHeight(int height) {
		// Requires the header to already have layout params from the subclass; they are changed in
		// place and set again so the parent lays the header out anew.
		ViewGroup.LayoutParams params = this.header.getLayoutParams();
		params.height = height;
		this.header.setLayoutParams(params);
		this.headerText.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
	}
}
