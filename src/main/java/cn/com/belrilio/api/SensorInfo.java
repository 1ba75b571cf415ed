/*
 * Mutable holder for one sensor's name, code, type, alarm flag and alarm limits.
 * ServerApi.searchDevice and querySensorSetting build these objects, and saveSensorSetting reads
 * them back.
 */
package cn.com.belrilio.api;

public final class SensorInfo {

	private String sensorName;
	private String sensorCode;
	private int sensorType;
	private boolean alarm;
	/**
	 * Limits are kept as strings. querySensorSetting stores an empty string when the server gave
	 * no limit, and saveSensorSetting leaves out any limit that is null or empty.
	 */
	private String sensorMin;
	private String sensorMax;

	public final String getSensorName() {
		return sensorName;
	}

	public final void setSensorType(int sensorType) {
		this.sensorType = sensorType;
	}

	public final void setSensorName(String sensorName) {
		this.sensorName = sensorName;
	}

	public final void setAlarm(boolean alarm) {
		this.alarm = alarm;
	}

	public final String getSensorCode() {
		return sensorCode;
	}

	public final void setSensorCode(String sensorCode) {
		this.sensorCode = sensorCode;
	}

	public final int getSensorType() {
		return sensorType;
	}

	public final void setSensorMin(String sensorMin) {
		this.sensorMin = sensorMin;
	}

	public final String getSensorMin() {
		return sensorMin;
	}

	public final void setSensorMax(String sensorMax) {
		this.sensorMax = sensorMax;
	}

	public final String getSensorMax() {
		return sensorMax;
	}

	public final boolean isAlarm() {
		return alarm;
	}
}
