/*
 * Handles a tap on a unit row: the row's tag, which UnitDialogHandler sets to the unit id, goes to
 * a SelectUserThread while the loading view shows.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class UnitClickListener implements View.OnClickListener
{
	final UnitSelectDialog dialog;

    UnitClickListener(UnitSelectDialog owner)
    {
    	dialog = owner;
    }

	@Override
	public final void onClick(View v)
	{
		String unitId = (String) v.getTag();
		dialog.loading.setVisibility(View.VISIBLE);
		new SelectUserThread(this, unitId).start();
	}
}
