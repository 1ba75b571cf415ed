/*
 * Completes a password sign-in. It stores the account and password in the config preferences and
 * keeps the returned UserInfo in the application. It then posts what 1 to the activity handler and
 * clears busy, reaching the activity through the thread's owner.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.callback.Callback;

final class PasswordLoginSuccessCallback implements Callback
{
	private ServiceRequestThread host;
	private final String account;
	private final String password;

	PasswordLoginSuccessCallback(ServiceRequestThread authThread, String account, String password)
	{
		host = authThread;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void onSuccess(Object result)
	{
		host.owner.activity.preferences.putString("config", "iot_account", account);
		host.owner.activity.preferences.putString("config", "iot_pwd", password);

		UserInfo loginResult = (UserInfo) result;
		host.owner.activity.app.setUser(loginResult);
		host.owner.activity.handler.sendEmptyMessage(1);
		host.owner.activity.busy = false;
	}
}
