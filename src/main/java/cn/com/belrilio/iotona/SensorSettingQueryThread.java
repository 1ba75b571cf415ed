/*
 * Queries a device's sensor settings off the UI thread, passing the dialog as both callbacks.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class SensorSettingQueryThread extends Thread {
	private SensorSetDialog dialog;

	SensorSettingQueryThread(SensorSetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		ServerApi.querySensorSetting(dialog.device.getDeviceCode(), dialog, dialog);
	}
}
