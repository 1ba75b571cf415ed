/*
 * Stand-in for the AChartEngine chart renderer (not served by Maven Central): how a chart is drawn.
 * Only the axis ranges and the series renderers are drawn; the other setters keep nothing.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	/**
	 * These default to 0 here, whereas AChartEngine leaves an unset axis end to be computed from
	 * the series data.
	 */
	private double xMin, xMax, yMin, yMax;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public double getXAxisMin() {
		return xMin;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public double getXAxisMax() {
		return xMax;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public double getYAxisMin() {
		return yMin;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public double getYAxisMax() {
		return yMax;
	}

	public void addXTextLabel(double x, String text) {
	}

	public void setOrientation(Orientation orientation) {
	}

	public void setChartTitle(String title) {
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setXTitle(String title) {
	}

	public void setYTitle(String title) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setYLabelsVerticalPadding(float padding) {
	}

	public void setYLabelsPadding(float padding) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setPointSize(float size) {
	}

	public void setXLabelsPadding(float padding) {
	}

	public void setMargins(int[] margins) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setShowLegend(boolean show) {
	}

	public void setShowCustomTextGrid(boolean show) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
	}
}
