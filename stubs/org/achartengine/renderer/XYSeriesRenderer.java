/*
 * Stand-in for the AChartEngine chart renderer (not served by Maven Central): how one series is
 * drawn. Only the colour and line width are drawn; the other setters keep nothing.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color;
	private float lineWidth = 1;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setPointStyle(PointStyle style) {
	}

	public void setFillPoints(boolean fill) {
	}

	public void setDisplayChartValues(boolean display) {
	}

	public void setChartValuesSpacing(float spacing) {
	}

	public void setChartValuesTextSize(float size) {
	}
}
