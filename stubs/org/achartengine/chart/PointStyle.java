/* Stand-in for the AChartEngine chart renderer (not served by Maven Central): point styles. */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
