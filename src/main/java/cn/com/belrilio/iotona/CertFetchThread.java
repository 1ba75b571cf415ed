package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class CertFetchThread extends Thread
{
	final SaveAlarmClickListener owner;

	CertFetchThread(SaveAlarmClickListener paramSaveAlarmClickListener)
	{
		super();
		owner = paramSaveAlarmClickListener;
	}

	@Override
	public final void run()
	{
		ServerApi.saveSensorSetting(owner.dialog.device.getDeviceCode(), owner.dialog.sensors, new ThresholdSaveCallback(this), owner.dialog);
	}
}
