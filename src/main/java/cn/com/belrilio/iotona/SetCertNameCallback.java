/*
 * Puts the String result from CertSelectDialog, the chosen certificate name, into the activity's
 * account name field.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.Callback;

final class SetCertNameCallback implements Callback
{
	private StartCertActivity activity;

	SetCertNameCallback(StartCertActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result)
	{
		activity.accountName.setText((String) result);
	}
}
