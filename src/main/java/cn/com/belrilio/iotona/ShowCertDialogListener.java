package cn.com.belrilio.iotona;

import android.view.View;

final class ShowCertDialogListener implements View.OnClickListener
{
	final StartCertActivity activity;

	ShowCertDialogListener(StartCertActivity paramActivity)
	{
		activity = paramActivity;
	}

	@Override
	public final void onClick(View v)
	{
		new CertRequestDialog(activity, new SetTextCallback(this)).show();
	}
}
