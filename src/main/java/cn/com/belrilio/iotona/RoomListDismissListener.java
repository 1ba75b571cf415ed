/*
 * Click listener that closes the room list dialog without making a selection.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class RoomListDismissListener implements View.OnClickListener {
	private RoomListDialog dialog;

	RoomListDismissListener(RoomListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
