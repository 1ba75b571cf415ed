/*
 * Opens CertRequestDialog; its result text lands in the account name field through
 * SetTextCallback, which reads this listener's activity field.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class ShowCertDialogListener implements View.OnClickListener
{
	final StartCertActivity activity;

	ShowCertDialogListener(StartCertActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		new CertRequestDialog(activity, new SetTextCallback(this)).show();
	}
}
