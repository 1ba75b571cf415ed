package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class SignLoginThread extends Thread
{
	final StartCertActivity activity;
	private final String content;
	private final String signValue;
	private final String certName;

	SignLoginThread(StartCertActivity paramActivity, String thisContent, String thisSignValue, String thisCertName)
	{
		super();
		activity = paramActivity;
		content = thisContent;
		signValue = thisSignValue;
		certName = thisCertName;
	}

	@Override
	public final void run()
	{
		ServerApi.signLogin(content, signValue, new SignLoginSuccessCallback(this, certName), new SignLoginErrorCallback(this));
	}
}
