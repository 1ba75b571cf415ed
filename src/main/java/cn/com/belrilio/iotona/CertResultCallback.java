package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.Callback;

final class CertResultCallback implements Callback
{
	private ServerCallThread task;

	CertResultCallback(ServerCallThread fetchThread)
	{
		task = fetchThread;
	}

    @Override
	public final void onSuccess(Object result)
	{
		task.owner.dialog.callback.onSuccess(result);
		task.owner.dialog.dismiss();
	}
}
