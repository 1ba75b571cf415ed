/*
 * Opens SensorSetDialog for one device.
 */
package cn.com.belrilio.iotona;

import android.view.View;

import cn.com.belrilio.api.DeviceInfo;

final class ShowDeviceDialogListener implements View.OnClickListener
{
	private RoomFragment fragment;
	private DeviceInfo device;

	public ShowDeviceDialogListener(RoomFragment owner, DeviceInfo device)
	{
		fragment = owner;
		this.device = device;
	}

	@Override
	public final void onClick(View v)
	{
		// The dialog takes its context from getActivity() and its owner from the fragment's
		// activity field; the device is set before show().
		SensorSetDialog dialog = new SensorSetDialog(fragment.getActivity());
		dialog.setOwnerActivity(fragment.activity);
		dialog.setDevice(device);
		dialog.show();
	}
}
