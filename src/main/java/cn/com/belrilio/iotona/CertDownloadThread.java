/*
 * Fetches a requested user certificate off the UI thread. The success and error callbacks each
 * receive this thread, so they can reach the owning activity through its activity field.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class CertDownloadThread extends Thread
{
	final StartCertActivity activity;
	private final String certName;
	private final String reqNo;
	private final String certCode;

	CertDownloadThread(StartCertActivity activity, String certName, String reqNo, String certCode)
	{
		super();
		this.activity = activity;
		this.certName = certName;
		this.reqNo = reqNo;
		this.certCode = certCode;
	}

	@Override
	public final void run()
	{
		ServerApi.fetchUserCert(certName, reqNo, certCode,
				new CertDownloadSuccessCallback(this, certName, reqNo),
				new CertDownloadErrorCallback(this));
	}
}
