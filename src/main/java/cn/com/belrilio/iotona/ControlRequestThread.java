package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class ControlRequestThread extends Thread {
	private DeviceSwitchController task;

	ControlRequestThread(DeviceSwitchController task) {
		this.task = task;
	}

	@Override
	public final void run() {
		ServerApi.sendControllerCommand(this.task.device.getDeviceId(),
				this.task.sensor.getSensorId(),
				this.task.sensor.state != 1, task,
				this.task);
	}
}
