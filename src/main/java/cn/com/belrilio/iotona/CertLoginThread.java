package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class CertLoginThread extends Thread
{
	final StartCertActivity activity;
	private final String account;
	private final String password;
	private final String certData;

	CertLoginThread(StartCertActivity paramActivity, String thisAccount, String thisPwd, String thisCert)
	{
		super();
		activity = paramActivity;
		account = thisAccount;
		password = thisPwd;
		certData = thisCert;
	}

	@Override
	public final void run()
	{
		ServerApi.fetchUserCert(account, password, certData,
				new CertDownloadSuccessCallback(this, account, password),
				new CertDownloadErrorCallback(this));
	}
}
