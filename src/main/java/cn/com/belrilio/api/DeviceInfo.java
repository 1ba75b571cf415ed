/*
 * Mutable holder for one device: its code and address, the latest sensor reading and its
 * timestamp, a running flag, its controllers, and its sensors keyed by sensor code. It also has
 * two Android layouts that callers attach for showing the device. ServerApi.parseUser fills only
 * the code and address, while ServerApi.searchDevice builds a fresh instance with every data field
 * except the layouts.
 */
package cn.com.belrilio.api;

import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

public final class DeviceInfo {

	private String deviceCode;
	private String deviceAddress;
	private String lastSensorData;
	private String lastSensorDate;
	private boolean running;
	private List<ControllerInfo> controllers;
	/**
	 * Stays null when the reply had no sensorList. In the same way, controllers stays null when
	 * there was no controllerList, so callers must check for null before iterating either one.
	 */
	private Map<String, SensorInfo> sensors;
	private LinearLayout listLayout;
	private LinearLayout controlLayout;

	public final LinearLayout getListLayout() {
		return listLayout;
	}

	public final void setListLayout(LinearLayout listLayout) {
		this.listLayout = listLayout;
	}

	public final void setControllers(List<ControllerInfo> controllers) {
		this.controllers = controllers;
	}

	public final void setSensors(Map<String, SensorInfo> sensors) {
		this.sensors = sensors;
	}

	public final void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public final LinearLayout getControlLayout() {
		return controlLayout;
	}

	public final void setControlLayout(LinearLayout controlLayout) {
		this.controlLayout = controlLayout;
	}

	public final void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public final String getDeviceCode() {
		return deviceCode;
	}

	public final void setLastSensorData(String lastSensorData) {
		this.lastSensorData = lastSensorData;
	}

	public final String getLastSensorData() {
		return lastSensorData;
	}

	public final void setLastSensorDate(String lastSensorDate) {
		this.lastSensorDate = lastSensorDate;
	}

	public final String getLastSensorDate() {
		return lastSensorDate;
	}

	public final List<ControllerInfo> getControllers() {
		return controllers;
	}

	public final Map<String, SensorInfo> getSensors() {
		return sensors;
	}

	public final boolean isRunning() {
		return running;
	}
}
