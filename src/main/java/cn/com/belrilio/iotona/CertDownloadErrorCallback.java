/*
 * Error side of a certificate download. Both paths post code 0 with a message to the activity's
 * handler and clear the busy flag that fetchCert set before starting the download.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.ErrorCallback;

final class CertDownloadErrorCallback implements ErrorCallback {

	private CertDownloadThread task;

	CertDownloadErrorCallback(CertDownloadThread task) {
		this.task = task;
	}

	@Override
	public final void onError(Exception e) {
		this.task.activity.handler.obtainMessage(0, "网络连接异常，请检查网络设置，然后重试!").sendToTarget();
		this.task.activity.busy = false;
	}

	@Override
	public final void onFailure(String json) {
		// A server-side failure passes the returned json text to the handler unchanged as the
		// message.
		this.task.activity.handler.obtainMessage(0, json).sendToTarget();
		this.task.activity.busy = false;
	}

}
