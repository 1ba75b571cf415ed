/*
 * Reports a failed certificate request to the dialog's handler as what 0. An exception posts a
 * fixed network message and a server failure posts its text; both then clear the dialog's
 * requesting state.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.ErrorCallback;

final class CertReqErrorCallback implements ErrorCallback {

	private CertRequestDialog dialog;

	CertReqErrorCallback(CertRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onError(Exception e) {
		this.dialog.handler.obtainMessage(0, "网络连接异常，请检查网络设置，然后重试!")
				.sendToTarget();
		this.dialog.resetRequesting();
	}

	@Override
	public final void onFailure(String json) {
		this.dialog.handler.obtainMessage(0, json).sendToTarget();
		this.dialog.resetRequesting();
	}

}
