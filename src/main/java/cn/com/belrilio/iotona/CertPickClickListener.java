package cn.com.belrilio.iotona;

import android.view.View;

final class CertPickClickListener implements View.OnClickListener {
	private RoomListDialog dialog;

	CertPickClickListener(RoomListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		// The tag of the clicked view is passed to the callback before the dialog closes.
		dialog.selectCallback.onSuccess(tag);
		dialog.dismiss();
	}

}
