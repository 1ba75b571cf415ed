/*
 * Full-screen dialog listing the current user's rooms for picking one. onCreate takes the user
 * from the application object and inflates one row per room. Each row is labelled with the room
 * code, tagged with its RoomInfo and given the same shared row listener. The back button gets a
 * separate dismiss listener, and the callback passed in is kept in selectCallback.
 */
package cn.com.belrilio.iotona;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.com.belrilio.api.RoomInfo;
import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.callback.Callback;

public final class RoomListDialog extends Dialog {

	private UserInfo user;
	/**
	 * Package-visible rather than private, so classes in the package, such as the listeners built
	 * with this dialog, can reach the caller's callback.
	 */
	Callback selectCallback;

	private View.OnClickListener backListener = new RoomListDismissListener(this);

	private View.OnClickListener rowListener = new RoomPickClickListener(this);

	public RoomListDialog(Context context, Callback callback) {
		super(context, R.style.dialog_fullscreen);
		this.selectCallback = callback;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		IotApplication app = (IotApplication) getContext()
				.getApplicationContext();
		user = app.getUser();
		TextView titleText = (TextView) findViewById(R.id.list_name);
		titleText.setText("请选择待切换的场所");

		findViewById(R.id.btn_back).setOnClickListener(this.backListener);

		// With no room list the dialog shows only its title and back button.
		if (user.getRooms() != null) {
			LinearLayout listLine = (LinearLayout) findViewById(R.id.list_line);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			List<RoomInfo> rooms = user.getRooms();
			for (RoomInfo room : rooms) {
				LinearLayout itemLine = (LinearLayout) inflater.inflate(
						R.layout.list_row, null);
				listLine.addView(itemLine);
				TextView roomName = (TextView) itemLine
						.findViewById(R.id.row_txt);
				// The row shows only the room code; the tag carries the whole RoomInfo so one
				// shared listener can tell which row was clicked.
				roomName.setText(room.getRoomCode());
				itemLine.setTag(room);
				itemLine.setOnClickListener(this.rowListener);
			}
		}
	}

}
