/*
 * Runs on the thread that owns its looper and turns messages from the sensor-setting work into UI
 * actions on the dialog: what 0 shows msg.obj as a short toast, what 1 redraws the sensor list.
 */
package cn.com.belrilio.iotona;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AlarmMessageHandler extends Handler {
	private SensorSetDialog dialog;

	AlarmMessageHandler(SensorSetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		String text = "";
		switch (msg.what) {
		case 0:
			// The cast assumes senders of what 0 always attach a String.
			text = (String) msg.obj;
			Toast.makeText(dialog.getContext(), text, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			dialog.showSensors();
			break;
		}
		super.handleMessage(msg);
	}

}
