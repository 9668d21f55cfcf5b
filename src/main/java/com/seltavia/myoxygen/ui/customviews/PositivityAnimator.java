/*
 * All state sits in the view's fields: running, the count of clouds let in, the positivities array
 * and the path positions. Each frame may admit one cloud and redraws, then either stops and calls
 * finishListener or posts the next frame.
 */
package com.seltavia.myoxygen.ui.customviews;

import com.seltavia.myoxygen.content.PathPoint;

/**
 * Runs the frames of a {@link PositivityCloudView}: lets the clouds in one
 * after another, redraws the view (each draw moves every shown cloud one
 * waypoint along) and tells the listener once all clouds have left.
 */
class PositivityAnimator implements Runnable {

	/** Milliseconds between two frames. */
	private static final int FRAME_DELAY = 16;

	/** The animated view. */
	private final PositivityCloudView view;

	/**
	 * @param view
	 *            The view to animate.
	 */
	PositivityAnimator(final PositivityCloudView view) {
		this.view = view;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// Clearing running from outside ends the loop at the next frame without calling the
		// listener.
		if (!view.running) {
			return;
		}
		final int last = view.positions.size() - 1;
		if (view.count < view.positivities.length) {
			// The next cloud comes in once the newest one is a cloud width (as loadBitmaps sizes
			// them) away from the start of the path, or has left it.
			final int newest = view.positivities[view.count - 1].getCount();
			// count - 1 indexes the newest shown cloud, so count must be at least 1 before the
			// first run.
			if (newest >= last) {
				view.count++;
			} else {
				final PathPoint start = view.positions.get(0);
				final PathPoint point = view.positions.get(newest);
				if (Math.hypot(point.getX() - start.getX(), point.getY() - start.getY()) >= view
						.getWidth() / 2.5) {
					view.count++;
				}
			}
		}
		view.invalidate();
		// The animation is finished only when every cloud is let in and each has reached the last
		// waypoint.
		boolean empty = view.count == view.positivities.length;
		for (int i = 0; empty && (i < view.count); i++) {
			empty = view.positivities[i].getCount() >= last;
		}
		if (empty) {
			view.running = false;
			view.finishListener.onCloudEmpty(FRAME_DELAY);
		} else {
			view.postDelayed(this, FRAME_DELAY);
		}
	}
}
