/*
 * Sends a controller command on a background thread. The flag is true unless the controller's
 * lastCommand is 1; for example, lastCommand 0 sends true. The controller object takes both
 * callbacks.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class ControlRequestThread extends Thread {
	private DeviceSwitchController task;

	ControlRequestThread(DeviceSwitchController task) {
		this.task = task;
	}

	@Override
	public final void run() {
		ServerApi.sendControllerCommand(this.task.device.getDeviceCode(),
				this.task.controller.getControllerCode(),
				this.task.controller.lastCommand != 1, task,
				this.task);
	}
}
