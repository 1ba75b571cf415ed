/*
 * Opens ChartActivity for one sensor of one device, passing the device code and the sensor's code,
 * name and type as intent extras.
 */
package cn.com.belrilio.iotona;

import android.content.Intent;
import android.view.View;

import cn.com.belrilio.api.DeviceInfo;
import cn.com.belrilio.api.SensorInfo;

final class ChartOpenListener implements View.OnClickListener
{
	private RoomFragment fragment;
	private DeviceInfo device;
	private SensorInfo sensor;

	public ChartOpenListener(RoomFragment fragment, DeviceInfo device, SensorInfo sensor)
	{
		this.fragment = fragment;
		this.device = device;
		this.sensor = sensor;
	}

	@Override
	public final void onClick(View v)
	{
		// The intent takes the fragment's activity as its context, but it is started through the
		// fragment itself.
		Intent intent = new Intent(fragment.activity, ChartActivity.class);
		intent.putExtra("deviceCode", device.getDeviceCode());
		intent.putExtra("sensorCode", sensor.getSensorCode());
		intent.putExtra("sensorName", sensor.getSensorName());
		intent.putExtra("sensorType", sensor.getSensorType());
		fragment.startActivity(intent);
	}
}
