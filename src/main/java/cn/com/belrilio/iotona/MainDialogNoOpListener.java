/*
 * Dialog button listener whose click does nothing, so only the dialog's default button handling
 * takes place.
 */
package cn.com.belrilio.iotona;

import android.content.DialogInterface;

final class MainDialogNoOpListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	MainDialogNoOpListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
