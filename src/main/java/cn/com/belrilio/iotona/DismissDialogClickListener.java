/*
 * Click listener that closes the sensor-setting dialog without saving anything.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	private SensorSetDialog dialog;

	DismissDialogClickListener(SensorSetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
