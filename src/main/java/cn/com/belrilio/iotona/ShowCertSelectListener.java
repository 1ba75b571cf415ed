package cn.com.belrilio.iotona;

import android.view.View;

final class ShowCertSelectListener implements View.OnClickListener
{
	private StartCertActivity activity;

	ShowCertSelectListener(StartCertActivity paramActivity)
	{
		activity = paramActivity;
	}

	@Override
	public final void onClick(View v)
	{
		StartCertActivity owner = activity;
		new CertSelectDialog(owner, new SetCertNameCallback(owner)).show();
	}
}
