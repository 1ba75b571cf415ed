/*
 * Writes the String result of CertRequestDialog into the account name field of the listener's
 * activity.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.Callback;

final class SetTextCallback implements Callback
{
	private ShowCertDialogListener owner;

	SetTextCallback(ShowCertDialogListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object result)
	{
		owner.activity.accountName.setText((String) result);
	}
}
