/*
 * Click listener bound to a room fragment; its onClick performs no action.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class RoomClickListener implements View.OnClickListener
{
	private RoomFragment fragment;

	RoomClickListener(RoomFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
	}
}
