/*
 * Requests chart data for the activity's deviceCode and sensorCode on a background thread, and the
 * activity receives both the success and the error callbacks.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class ChartLoadThread extends Thread {
	private ChartActivity activity;
	
	ChartLoadThread(ChartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		ServerApi.searchSensorChartData(
				this.activity.deviceCode, this.activity.sensorCode, this.activity, this.activity);
	}
}
