/*
 * Works on the scroller field of the ExpanderView it holds, so the spring state is shared with
 * that view. It only reposts itself, so its first run has to be posted by whoever starts the
 * spring.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.view.animation.AnimationUtils;

/**
 * Drives the ExpanderView's spring: each run advances it, lays the panel out at the new position
 * and runs again a frame later until the spring is at rest.
 */
class ExpanderUpdater implements Runnable {

	private ExpanderView view;

	ExpanderUpdater(ExpanderView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.scroller.update(AnimationUtils.currentAnimationTimeMillis());
		// onLayout moves the panel to the spring's position.
		view.requestLayout();
		if (!view.scroller.isAtRest()) {
			view.postDelayed(this, 16);
		}
	}
}
