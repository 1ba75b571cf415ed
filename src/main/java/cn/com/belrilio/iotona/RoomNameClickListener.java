/*
 * Opens a room list dialog over the fragment's activity and passes the fragment's callback along
 * to it.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class RoomNameClickListener implements View.OnClickListener
{
	private RoomsFragment fragment;

	RoomNameClickListener(RoomsFragment parent)
	{
		fragment = parent;
	}

	@Override
	public final void onClick(View v)
	{
		new RoomListDialog(fragment.getActivity(), fragment.callback).show();
	}
}
