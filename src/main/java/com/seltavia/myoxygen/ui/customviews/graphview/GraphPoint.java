/*
 * An immutable pair of doubles; x places the point in the graph's window and y against the y axis.
 */
package com.seltavia.myoxygen.ui.customviews.graphview;

/**
 * One point of a series, in graph units.
 */
public class GraphPoint {

	private final double x;
	private final double y;

	public GraphPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
