/*
 * Negative-button listener for the certificate code dialog; clicking it runs no code of its own
 * beyond the dialog's usual dismissal.
 */
package cn.com.belrilio.iotona;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	private StartCertActivity activity;

	CancelClickListener(StartCertActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
