/*
 * Receives the result of a room device request and reports it to the fragment's handler. Success
 * posts what 1 with the device, and failure or error posts what 0 with a message. After either
 * outcome, notifyDone hides the progress bar and posts what 3 with the original request
 * parameters.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.DeviceInfo;
import cn.com.belrilio.callback.Callback;
import cn.com.belrilio.callback.ErrorCallback;

final class RoomRequestCallback implements Callback, ErrorCallback {
	private RoomFragment fragment;
	private DeviceInfo params;

	public RoomRequestCallback(RoomFragment fragment, DeviceInfo params) {
		this.fragment = fragment;
		this.params = params;
	}

	private void notifyDone() {
		fragment.hideProgress();
		fragment.handler.obtainMessage(3, params).sendToTarget();
	}

	@Override
	public final void onError(Exception e) {
		fragment.handler.obtainMessage(0,
				"网络连接异常，请检查网络设置，然后重试!").sendToTarget();
		notifyDone();
	}

	@Override
	public final void onSuccess(Object result) {
		DeviceInfo device = (DeviceInfo) result;
		// The returned device gets the layouts from the request parameters, so the handler can
		// tell which views to fill.
		device.setListLayout(params.getListLayout());
		device.setControlLayout(params.getControlLayout());
		fragment.handler.obtainMessage(1, device).sendToTarget();
		notifyDone();
	}

	@Override
	public final void onFailure(String msg) {
		fragment.handler.obtainMessage(0, msg).sendToTarget();
		notifyDone();
	}

}
