/*
 * Applies connection status codes to the fullscreen dialog's spinner, status text and power icon
 * on the handler's thread. Each code is logged first; 0 means connecting, 2 live, 3 failed and 4
 * reconnecting.
 */
package cn.com.belrilio.iotona;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class StatusHandler extends Handler {
	private FullscreenCameraDialog dialog;

	StatusHandler(FullscreenCameraDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.e("handler", "type:" + msg.what);
		// Any other code, including 1, changes nothing beyond the log line.
		switch (msg.what) {
		case 0:
			dialog.statusText.setText("正在连接");
			dialog.progressBar.setVisibility(View.VISIBLE);
			break;
		case 2:
			dialog.progressBar.setVisibility(View.INVISIBLE);
			dialog.statusText.setText("");
			dialog.powerButton.setImageResource(R.drawable.off);
			break;
		case 3:
			dialog.progressBar.setVisibility(View.INVISIBLE);
			dialog.statusText.setText("连接失败!");
			dialog.powerButton.setImageResource(R.drawable.on);
			break;
		case 4:
			dialog.progressBar.setVisibility(View.VISIBLE);
			dialog.statusText.setText("连接中...");
			break;
		}
	}
}
