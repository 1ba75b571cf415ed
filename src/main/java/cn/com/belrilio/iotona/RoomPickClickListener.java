/*
 * Reports the tapped row's tag to the dialog's selectCallback, then closes the dialog.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class RoomPickClickListener implements View.OnClickListener {
	private RoomListDialog dialog;

	RoomPickClickListener(RoomListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		// The callback runs before dismiss.
		dialog.selectCallback.onSuccess(tag);
		dialog.dismiss();
	}

}
