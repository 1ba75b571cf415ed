/*
 * Success side of a certificate download: saves the returned data into the matching certDic entry,
 * clears busy, then posts code 2 with certName, reqNo and the data, in that order, to the
 * activity's handler.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.Callback;

final class CertDownloadSuccessCallback implements Callback {
	private CertDownloadThread task;
	private final String certName;
	private final String reqNo;

	CertDownloadSuccessCallback(CertDownloadThread task, String certName, String reqNo) {
		this.task = task;
		this.certName = certName;
		this.reqNo = reqNo;
	}

	@Override
	public final void onSuccess(Object o) {
		String resultJson = (String)o;
		StartCertActivity activity = this.task.activity;
		// saveCertData finds the entry by the account field's current text, not by certName.
		StartCertActivity.saveCertData(activity, resultJson);
		
		activity.busy = false;
		this.task.activity.handler.obtainMessage(2,
				new String[] { this.certName, this.reqNo, resultJson }).sendToTarget();
	}
}
