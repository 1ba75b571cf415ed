/*
 * Once a user is selected for a unit, passes the result to the unit dialog's callback and then
 * closes that dialog.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.Callback;

final class SelectUserCallback implements Callback
{
	private SelectUserThread task;

	SelectUserCallback(SelectUserThread selectThread)
	{
		task = selectThread;
	}

    @Override
	public final void onSuccess(Object result)
	{
		task.owner.dialog.callback.onSuccess(result);
		task.owner.dialog.dismiss();
	}
}
