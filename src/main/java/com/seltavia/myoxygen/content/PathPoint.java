/*
 * An immutable pair of pixel coordinates: both values are fixed when the point is built and only
 * read back afterwards, so one point can be shared freely between steps of a path.
 */
package com.seltavia.myoxygen.content;

/**
 * A point on the path the positivity clouds move along.
 */
public class PathPoint {

	/** X-coordinate, in the view's pixels. */
	private final float x;

	/** Y-coordinate, in the view's pixels. */
	private final float y;

	/**
	 * @param x
	 *            X-coordinate.
	 * @param y
	 *            Y-coordinate.
	 */
	public PathPoint(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	/** @return The X-coordinate. */
	public float getX() {
		return x;
	}

	/** @return The Y-coordinate. */
	public float getY() {
		return y;
	}
}
