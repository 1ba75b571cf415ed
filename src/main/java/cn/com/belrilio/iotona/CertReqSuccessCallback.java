/*
 * Stores the returned certificate string, asks the handler to finish with what 1, then clears the
 * requesting flag.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.Callback;

final class CertReqSuccessCallback implements Callback {
	private CertRequestDialog dialog;

	CertReqSuccessCallback(CertRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess(Object o) {
		String result = (String) o;
		// Saved before the message is sent, so the certificate is stored by the time the handler
		// calls the listener.
		this.dialog.saveCert(result);
		this.dialog.handler.sendEmptyMessage(1);
		this.dialog.resetRequesting();
	}
}
