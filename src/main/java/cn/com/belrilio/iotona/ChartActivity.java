/*
 * Shows a line chart of one sensor's readings. onCreate reads the extras and sets a fixed Y range
 * and label count for the sensor type, then starts ChartLoadThread. The loaded rows, or an error,
 * come back through onSuccess, onError or onFailure. Errors and empty results post message 0 with
 * a text to ChartHandler and finish the activity, while a non-empty list posts message 1.
 * drawChart turns dataRows into an achartengine line chart view that replaces the placeholder
 * layout.
 */
package cn.com.belrilio.iotona;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import cn.com.belrilio.callback.Callback;
import cn.com.belrilio.callback.ErrorCallback;

/**
 * Started with deviceCode, sensorCode, sensorName and sensorType extras. Rows and errors come back
 * through onSuccess, onError and onFailure.
 */
public class ChartActivity extends Activity implements Callback, ErrorCallback {
	String deviceCode;
	String sensorCode;
	private String sensorName;
	private int sensorType;
	private String unit;
	/**
	 * List of String[] rows of {x label, numeric text}, set by onSuccess and read by drawChart.
	 */
	private List dataRows;
	private int yLabelCount;
	private double maxValue;
	private double minValue;
	/**
	 * The X pan limits span 0..49 while the first view shows 0..12; points sit at x = 1..n.
	 */
	private double maxPanX = 49d;
	private double minPanX = 0d;
	/**
	 * The Y range and label count are fixed per sensor type in onCreate, not computed from the
	 * data.
	 */
	private double maxPanY;
	private double minPanY;
	private double maxXAxis = 12d;
	private double minXAxis = 0d;
	/**
	 * 0 turns off the numeric X labels, leaving only the text label added for each row.
	 */
	private int xLabelCount = 0;
	
	private Handler handler = new ChartHandler(this);
	
	/**
	 * Builds the whole chart from dataRows on each call and replaces the content view with it. Row
	 * i goes to x = i+1 with row[0] as its label. Example: {"10:00","21.5"},{"10:05","22"} gives
	 * the points (1, 21.5) and (2, 22.0). A row[1] that is not a number makes parseDouble throw
	 * NumberFormatException.
	 */
	public final void drawChart() {
		XYMultipleSeriesDataset multiDataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries(sensorName);
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		for (int i=0; i<dataRows.size(); i++) {
			String[] row = (String[]) dataRows.get(i);
			mRenderer.addXTextLabel(i+1, row[0]);
			series.add(i+1, Double.parseDouble(row[1]));
		}
		multiDataset.addSeries(series);
		mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		mRenderer.setChartTitle(sensorName+"趋势图");
		mRenderer.setChartTitleTextSize(30);
		mRenderer.setXTitle("时间");
		mRenderer.setYTitle(sensorName+"("+unit+")");
		mRenderer.setAxisTitleTextSize(25);
		mRenderer.setYLabelsVerticalPadding(-5);
		mRenderer.setYLabelsPadding(20);
		mRenderer.setLabelsTextSize(20);
		mRenderer.setLegendTextSize(25);
		mRenderer.setPointSize(5);
		mRenderer.setXLabelsPadding(10);
		mRenderer.setMargins(new int[] { 50, 70, 20, 0 });
		mRenderer.setShowGrid(true);
		mRenderer.setShowLegend(false);
		mRenderer.setShowCustomTextGrid(true);
		// The Y axis and the Y pan limits use the same fixed range, so a reading outside it cannot
		// be panned into view.
		mRenderer.setYAxisMin(minValue);
		mRenderer.setYAxisMax(maxValue);
		mRenderer.setXAxisMin(minXAxis);
		mRenderer.setXAxisMax(maxXAxis);
		mRenderer.setPanLimits(new double[] { minPanX, maxPanX, minPanY, maxPanY });
		mRenderer.setXLabels(xLabelCount);
		mRenderer.setYLabels(yLabelCount);
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.parseColor("#F5DEB3"));
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setFillPoints(true);
		renderer.setDisplayChartValues(true);
		renderer.setChartValuesSpacing(10);
		renderer.setChartValuesTextSize(25);
		renderer.setLineWidth(3);
		mRenderer.addSeriesRenderer(renderer);
		GraphicalView view = ChartFactory.getLineChartView(this, multiDataset, mRenderer);
		view.setBackgroundColor(Color.BLACK);
		setContentView(view);
	}

	@Override
	public final void onError(Exception ex) {
		// Message 0 carries the text for the handler; the activity finishes right after posting
		// it.
		handler.obtainMessage(0, "网络连接异常，请检查网络设置，然后重试!").sendToTarget();
		finish();
	}
	
	@Override
	public final void onSuccess(Object data) {
		dataRows = (List) data;
		// Null and empty lists both count as no data; otherwise message 1 is posted with no
		// payload.
		if (dataRows == null || dataRows.size()==0) {
			handler.obtainMessage(0, "无数据!").sendToTarget();
			finish();
		} else {
			handler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public final void onFailure(String msg) {
		handler.obtainMessage(0, msg).sendToTarget();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholder layout until drawChart replaces it.
		setContentView(R.layout.chart);
		deviceCode = this.getIntent().getStringExtra("deviceCode");
		sensorCode = this.getIntent().getStringExtra("sensorCode");
		sensorName = this.getIntent().getStringExtra("sensorName");
		// A missing extra gives 0, and any type outside 1 to 8 leaves the Y range at 0..0 with 0
		// labels.
		sensorType = this.getIntent().getIntExtra("sensorType", 0);
		unit = RoomFragment.unitOf(sensorType);
		// Example: type 1 spans -15 to 45, 60 units over about 12 labels, roughly 5 per step.
		if (sensorType==1) {
			minPanY = -15d;
			minValue = -15d;
			maxPanY = 45d;
			maxValue = 45d;
			yLabelCount = 12;
		} else if (sensorType==2) {
			minPanY = 0d;
			minValue = 0d;
			maxPanY = 100d;
			maxValue = 100d;
			yLabelCount = 20;
		} else if (sensorType==3) {
			minPanY = 0d;
			minValue = 0d;
			maxPanY = 10000d;
			maxValue = 10000d;
			yLabelCount = 20;
		} else if (sensorType==4) {
			minPanY = 0d;
			minValue = 0d;
			maxPanY = 100d;
			maxValue = 100d;
			yLabelCount = 20;
		} else if (sensorType==5) {
			minPanY = 0d;
			minValue = 0d;
			maxPanY = 1000d;
			maxValue = 1000d;
			yLabelCount = 20;
		} else if (sensorType==6) {
			minPanY = 0d;
			minValue = 0d;
			maxPanY = 10000d;
			maxValue = 10000d;
			yLabelCount = 20;
		} else if (sensorType==7) {
			minPanY = 0d;
			minValue = 0d;
			maxPanY = 30000d;
			maxValue = 30000d;
			yLabelCount = 20;
		} else if (sensorType==8) {
			minPanY = 0d;
			minValue = 0d;
			maxPanY = 400d;
			maxValue = 400d;
			yLabelCount = 20;
		}
		// Loading runs on ChartLoadThread; its result arrives through onSuccess, onError or
		// onFailure.
		new ChartLoadThread(this).start();
	}
}
