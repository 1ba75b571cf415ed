/*
 * Dialog button listener that only dismisses the owning ChangeCertPwdDialog; the DialogInterface
 * argument and the button index are not used.
 */
package cn.com.belrilio.iotona;

import android.content.DialogInterface;

final class ConfirmDialogCancelListener implements DialogInterface.OnClickListener {
	private ChangeCertPwdDialog dialog;

	ConfirmDialogCancelListener(ChangeCertPwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
