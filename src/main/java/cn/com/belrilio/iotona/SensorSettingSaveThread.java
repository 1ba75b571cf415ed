/*
 * Saves the dialog's sensor thresholds for its device off the UI thread. The dialog acts as the
 * error callback, and ThresholdSaveCallback receives this thread.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class SensorSettingSaveThread extends Thread
{
	final SaveAlarmClickListener owner;

	SensorSettingSaveThread(SaveAlarmClickListener owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		ServerApi.saveSensorSetting(owner.dialog.device.getDeviceCode(), owner.dialog.sensors, new ThresholdSaveCallback(this), owner.dialog);
	}
}
