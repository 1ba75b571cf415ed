/*
 * Mutable holder for one room from a user reply: its code, address, area, devices and cameras, all
 * filled by ServerApi.parseUser. It also has a public Fragment field that ServerApi does not set.
 */
package cn.com.belrilio.api;

import android.support.v4.app.Fragment;

import java.util.List;

public final class RoomInfo {

	private String roomCode;
	private String roomAddress;
	private int roomArea;
	/**
	 * This is null, not empty, when the room entry had no deviceList. cameras behaves the same way
	 * when there is no cameraList.
	 */
	private List<DeviceInfo> devices;
	private List<CameraInfo> cameras;
	
	public Fragment fragment;

	public final List<CameraInfo> getCameras() {
		return cameras;
	}

	public final void setCameras(List<CameraInfo> cameras) {
		this.cameras = cameras;
	}

	public final void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}

	public final void setRoomArea(int roomArea) {
		this.roomArea = roomArea;
	}

	public final List<DeviceInfo> getDevices() {
		return devices;
	}

	public final void setDevices(List<DeviceInfo> devices) {
		this.devices = devices;
	}

	public final void setRoomAddress(String roomAddress) {
		this.roomAddress = roomAddress;
	}

	public final String getRoomCode() {
		return roomCode;
	}
}
