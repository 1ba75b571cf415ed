package cn.com.belrilio.iotona;

import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener
{
	private UpdateDownloadDialog dialog;

	DialogDismissListener2(UpdateDownloadDialog owner)
	{
		dialog = owner;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
