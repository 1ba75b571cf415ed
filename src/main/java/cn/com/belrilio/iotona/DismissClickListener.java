/*
 * Click listener that closes its UnitSelectDialog; the dialog attaches it to its back button.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	private UnitSelectDialog dialog;

	DismissClickListener(UnitSelectDialog owner)
	{
		dialog = owner;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
