/*
 * Main-thread handler for ChartActivity. Code 0 shows msg.obj as a short toast, code 1 calls
 * drawChart, and other codes do nothing.
 */
package cn.com.belrilio.iotona;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ChartHandler extends Handler {

	private ChartActivity activity;
	
	ChartHandler(ChartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			this.activity.drawChart();
			break;
		}
	}
}
