/*
 * Sends signed content and its signature value to the server off the UI thread. The certificate
 * name goes only to the success callback, which records it as the default.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class SignLoginThread extends Thread
{
	final StartCertActivity activity;
	private final String content;
	private final String signValue;
	private final String certName;

	SignLoginThread(StartCertActivity activity, String content, String signValue, String certName)
	{
		super();
		this.activity = activity;
		this.content = content;
		this.signValue = signValue;
		this.certName = certName;
	}

	@Override
	public final void run()
	{
		ServerApi.signLogin(content, signValue, new SignLoginSuccessCallback(this, certName), new SignLoginErrorCallback(this));
	}
}
