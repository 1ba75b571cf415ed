package cn.com.belrilio.iotona;

import cn.com.belrilio.api.DeviceInfo;
import cn.com.belrilio.api.ServerApi;

final class RoomDataThread extends Thread
{
	private RoomFragment fragment;
	private final DeviceInfo device;

	RoomDataThread(RoomFragment paramFragment, DeviceInfo paramDevice)
	{
		super();
		fragment = paramFragment;
		device = paramDevice;
	}

	@Override
	public final void run()
	{
		RoomRequestCallback callback = new RoomRequestCallback(fragment, device);
		ServerApi.searchDevice(device.getDeviceCode(), callback, callback);
	}
}
