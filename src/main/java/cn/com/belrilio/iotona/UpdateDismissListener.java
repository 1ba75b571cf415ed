/*
 * Closes the update dialog on any click on the view it is attached to.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class UpdateDismissListener implements View.OnClickListener
{
	private UpdateDownloadDialog dialog;

	UpdateDismissListener(UpdateDownloadDialog owner)
	{
		dialog = owner;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
