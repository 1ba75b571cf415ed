/*
 * Dialog button listener that runs changeCertPwd on the owning dialog first and only then
 * dismisses it.
 */
package cn.com.belrilio.iotona;

import android.content.DialogInterface;

final class ConfirmDialogOkListener implements DialogInterface.OnClickListener {
	private ChangeCertPwdDialog dialog;

	ConfirmDialogOkListener(ChangeCertPwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.changeCertPwd();
		this.dialog.dismiss();
	}
}
