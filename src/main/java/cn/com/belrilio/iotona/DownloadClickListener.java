/*
 * Switches the update dialog from its notice layout to its progress layout, then starts the
 * download thread, which reaches the dialog through this listener's dialog field.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener
{
	final UpdateDownloadDialog dialog;

    DownloadClickListener(UpdateDownloadDialog owner)
    {
    	dialog = owner;
    }

	@Override
	public final void onClick(View v)
	{
		dialog.downLayout.setVisibility(View.VISIBLE);
		dialog.noticeLayout.setVisibility(View.INVISIBLE);
		new UpdateDownloadThread(this).start();
	}
}
