package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.Callback;

final class SetCertNameCallback implements Callback
{
	private StartCertActivity activity;

	SetCertNameCallback(StartCertActivity paramActivity)
	{
		activity = paramActivity;
	}

	@Override
	public final void onSuccess(Object result)
	{
		activity.accountName.setText((String) result);
	}
}
