/*
 * Rooms tab that creates one RoomFragment per room of the user and adds them all to the rooms
 * container in one transaction. Only one room is shown at a time, and the header shows the current
 * room's code. showRoom adds its show and hide steps to the shared transaction field, and the
 * caller commits it. RoomNameClickListener and RoomsFragmentCallback hold references back to this
 * fragment.
 */
package cn.com.belrilio.iotona;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.belrilio.api.RoomInfo;
import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.callback.Callback;

/**
 * 所有房间
 *
 */
public class RoomsFragment extends Fragment {
	FragmentManager           fragmentManager;
	FragmentTransaction       transaction;
	private LinearLayout      v;
	private RoomInfo          currentRoom;
	private UserInfo          user;
	private TextView          roomName;
	private View.OnClickListener    roomNameClickHandler  = new RoomNameClickListener(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = (LinearLayout) inflater.inflate(R.layout.rooms, container, false);
		user = ((IotApplication) this.getActivity().getApplication()).getUser();
		roomName = (TextView) v.findViewById(R.id.room_name);
		((LinearLayout) roomName.getParent()).setOnClickListener(roomNameClickHandler);

		fragmentManager = getActivity().getSupportFragmentManager();
		// With no rooms, the header is wired but no room fragments are added and transaction is
		// never begun.
		if (user.getRooms() == null || user.getRooms().size() == 0)
			return v;

		transaction = fragmentManager.beginTransaction();

		for (RoomInfo room : user.getRooms()) {
			RoomFragment roomFragment = new RoomFragment();
			roomFragment.room = room;
			// The two-way link lets showRoom show and hide by RoomInfo, and lets MainActivity
			// reach each room's camera tiles.
			room.fragment = roomFragment;
			transaction = transaction.add(R.id.rooms, roomFragment);
		}

		// showRoom runs before the commit, so showing the first room and hiding the rest go into
		// the same transaction as the adds.
		this.showRoom(user.getRooms().get(0));
		transaction.commit();
		return v;
	}

	/**
	 * Hides every room and shows the chosen one on the current transaction without committing it.
	 * A caller outside onCreateView must therefore begin a transaction first and commit it
	 * afterwards. Choosing the room that is already current returns before touching the
	 * transaction.
	 */
	final void showRoom(RoomInfo room) {
		if (currentRoom == room)
			return;

		for (RoomInfo r : user.getRooms()) {
			transaction = transaction.hide(r.fragment);
		}

		roomName.setText(room.getRoomCode());
		transaction = transaction.show(room.fragment);
		currentRoom = room;
	}

	Callback callback = new RoomsFragmentCallback(this);
}
