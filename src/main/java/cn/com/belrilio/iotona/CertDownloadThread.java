package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class CertDownloadThread extends Thread
{
	final StartCertActivity activity;
	private final String certName;
	private final String reqNo;
	private final String certCode;

	CertDownloadThread(StartCertActivity paramActivity, String thisCertName, String thisReqNo, String thisCertCode)
	{
		super();
		activity = paramActivity;
		certName = thisCertName;
		reqNo = thisReqNo;
		certCode = thisCertCode;
	}

	@Override
	public final void run()
	{
		ServerApi.fetchUserCert(certName, reqNo, certCode,
				new CertDownloadSuccessCallback(this, certName, reqNo),
				new CertDownloadErrorCallback(this));
	}
}
