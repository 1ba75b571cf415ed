package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class CertFetchThread2 extends Thread {
	private SensorSetDialog dialog;

	CertFetchThread2(SensorSetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// Queries off the UI thread. The dialog is passed as both of the last two arguments.
		ServerApi.querySensorSetting(dialog.device.getDeviceCode(), dialog, dialog);
	}
}
