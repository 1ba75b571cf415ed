/*
 * Reports a failed password sign-in to the activity's handler as what 0. An exception posts a
 * fixed network message and a server failure posts the server's text; both clear the activity's
 * busy flag.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.ErrorCallback;

final class PasswordLoginErrorCallback implements ErrorCallback
{
	private ServiceRequestThread host;

	PasswordLoginErrorCallback(ServiceRequestThread authThread)
	{
		host = authThread;
	}

	@Override
	public final void onError(Exception error)
	{
		host.owner.activity.handler.obtainMessage(0, "网络连接异常，请检查网络设置，然后重试!").sendToTarget();
		host.owner.activity.busy = false;
	}

	@Override
	public final void onFailure(String result)
	{	// 登录失败
		host.owner.activity.handler.obtainMessage(0, result).sendToTarget();
		host.owner.activity.busy = false;
	}
}
