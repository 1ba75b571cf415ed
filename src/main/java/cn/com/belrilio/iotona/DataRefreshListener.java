/*
 * Refresh button for a device: starts loading its data through the fragment unless a load is
 * already running, in which case a please-wait toast is shown.
 */
package cn.com.belrilio.iotona;

import android.view.View;

import cn.com.belrilio.api.DeviceInfo;

final class DataRefreshListener implements View.OnClickListener
{
	private RoomFragment fragment;
	private DeviceInfo device;

	public DataRefreshListener(RoomFragment owner, DeviceInfo deviceInfo)
	{
		fragment = owner;
		device = deviceInfo;
	}

	@Override
	public final void onClick(View v)
	{
		if (fragment.loading)
		{
			fragment.showToast("数据请求中，请稍后!");
		}
		else
		{
			fragment.startLoading(device);
		}
	}
}
