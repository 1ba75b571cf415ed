/*
 * Stand-in for the AChartEngine chart renderer (not served by Maven Central): a View that holds the
 * dataset and renderer and draws each series as a plain line within the axis ranges.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Unlike AChartEngine, which takes unset axis ranges from the data, this stub draws
		// nothing unless both ranges were set, and it never draws axes, labels or points.
		double xRange = renderer.getXAxisMax() - renderer.getXAxisMin();
		double yRange = renderer.getYAxisMax() - renderer.getYAxisMin();
		if (xRange == 0 || yRange == 0)
			return;
		Paint paint = new Paint();
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
			paint.setColor(seriesRenderer.getColor());
			paint.setStrokeWidth(seriesRenderer.getLineWidth());
			for (int i = 1; i < series.getItemCount(); i++) {
				canvas.drawLine(x(series.getX(i - 1), xRange), y(series.getY(i - 1), yRange), x(series.getX(i), xRange),
						y(series.getY(i), yRange), paint);
			}
		}
	}

	private float x(double value, double range) {
		return (float) ((value - renderer.getXAxisMin()) / range * getWidth());
	}

	private float y(double value, double range) {
		return (float) (getHeight() - (value - renderer.getYAxisMin()) / range * getHeight());
	}
}
