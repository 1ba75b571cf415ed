/*
 * Opens CertSelectDialog, with SetCertNameCallback copying the selected name into the activity's
 * account name field.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class ShowCertSelectListener implements View.OnClickListener
{
	private StartCertActivity activity;

	ShowCertSelectListener(StartCertActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		new CertSelectDialog(activity, new SetCertNameCallback(activity)).show();
	}
}
