/*
 * Background thread that asks the server for all users of the dialog's user account, with the
 * dialog as both result and error callback.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class UnitLoadThread extends Thread
{
	private UnitSelectDialog dialog;

	UnitLoadThread(UnitSelectDialog unitSelectDialog)
	{
		super();
		this.dialog = unitSelectDialog;
	}

	@Override
	public final void run()
	{
		ServerApi.queryAllUsers(this.dialog.user.getUserAccount(), this.dialog, this.dialog);
	}
}
