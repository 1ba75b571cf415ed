/*
 * Background thread that queries the server for one device by its code; a single
 * RoomRequestCallback, built for this fragment and device, receives both the result and any error.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.DeviceInfo;
import cn.com.belrilio.api.ServerApi;

final class RoomDataThread extends Thread
{
	private RoomFragment fragment;
	private final DeviceInfo device;

	RoomDataThread(RoomFragment fragment, DeviceInfo device)
	{
		super();
		this.fragment = fragment;
		this.device = device;
	}

	@Override
	public final void run()
	{
		RoomRequestCallback callback = new RoomRequestCallback(fragment, device);
		ServerApi.searchDevice(device.getDeviceCode(), callback, callback);
	}
}
