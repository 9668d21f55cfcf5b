package com.seltavia.myoxygen.ui.customviews;

import com.seltavia.myoxygen.content.PathPoint;
import com.seltavia.myoxygen.content.Thought;

/**
 * Receives the events of a {@link PositivityCloudView}.
 */
public interface PositivityListener {

	/**
	 * A cloud was tapped.
	 * 
	 * @param thought
	 *            The thought the cloud carries.
	 * @param point
	 *            Where on its path the cloud is heading.
	 * @param points
	 *            Points scored by the tap: 0 for a thought that is not positive.
	 */
	public void onCloudTapped(Thought thought, PathPoint point, int points);

	/**
	 * All clouds have left the view.
	 * 
	 * @param frameDelay
	 *            Milliseconds between the animation frames.
	 */
	public void onCloudEmpty(int frameDelay);
}
