package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class CertRegisterThread extends Thread
{
	final StartCertActivity activity;
	private final String account;
	private final String password;
	private final String certData;

	CertRegisterThread(StartCertActivity paramActivity, String thisAccount, String thisPwd, String thisCert)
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
		ServerApi.signLogin(account, password, new CertRequestSuccessCallback(this, certData), new CertRequestErrorCallback(this));
	}
}
