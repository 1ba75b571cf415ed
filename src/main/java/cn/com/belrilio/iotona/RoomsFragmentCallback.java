/*
 * On a successful room lookup, shows the room inside a fresh fragment transaction. The transaction
 * is stored on the fragment first so showRoom can add to it before the commit; a null result does
 * nothing.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.RoomInfo;
import cn.com.belrilio.callback.Callback;

final class RoomsFragmentCallback implements Callback
{
	private RoomsFragment fragment;

	RoomsFragmentCallback(RoomsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(Object result)
	{
		RoomInfo room = (RoomInfo) result;
		if (room != null)
		{
			fragment.transaction = fragment.fragmentManager.beginTransaction();
			fragment.showRoom(room);
			fragment.transaction.commit();
		}
	}
}
