package cn.com.belrilio.iotona;

import android.view.View;

/**
 * Closes the room list dialog on any click.
 */
final class DismissClickListener2 implements View.OnClickListener {
	private RoomListDialog dialog;

	DismissClickListener2(RoomListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
