/*
 * Immutable. LineGraphView builds a default with black labels, a light gray grid and 14 scaled
 * pixels, and takes its padding as half of textSize.
 */
package com.seltavia.myoxygen.ui.customviews.graphview;

/**
 * Colours of the axis labels and grid, and the label text size (px).
 */
public class GraphViewStyle {

	final int verticalLabelsColor;
	final int horizontalLabelsColor;
	final int gridColor;
	final float textSize;

	public GraphViewStyle(int verticalLabelsColor, int horizontalLabelsColor, int gridColor,
			float textSize) {
		this.verticalLabelsColor = verticalLabelsColor;
		this.horizontalLabelsColor = horizontalLabelsColor;
		this.gridColor = gridColor;
		this.textSize = textSize;
	}
}
