/*
 * Routes messages to the bound AppService on the handler's thread. Code 0 runs executeTask, code 1
 * shows msg.obj as a toast string, and any other code is ignored.
 */
package cn.com.belrilio.iotona;

import android.os.Handler;
import android.os.Message;

final class AppServiceHandler extends Handler {
	private AppService service;

	AppServiceHandler(AppService bindService) {
		super();
		this.service = bindService;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			this.service.executeTask();
		} else if (msg.what == 1) {
			this.service.showToast((String) msg.obj);
		}
	}
}
