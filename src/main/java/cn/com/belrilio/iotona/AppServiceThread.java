/*
 * Makes one ServerApi.monitorDevice call off the main thread with the service's monitorDevice and
 * lastTime, and the service itself serves as both callbacks.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class AppServiceThread extends Thread {
	private AppService service;

	AppServiceThread(AppService bindService) {
		super();
		this.service = bindService;
	}

	@Override
	public final void run() {
		ServerApi.monitorDevice(this.service.monitorDevice,
				this.service.lastTime, this.service, this.service);
	}
}
