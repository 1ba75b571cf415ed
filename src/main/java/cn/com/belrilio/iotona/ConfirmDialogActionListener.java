/*
 * View click listener that passes the click to the password dialog's checkInput.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class ConfirmDialogActionListener implements View.OnClickListener {
	private ChangeCertPwdDialog dialog;

	ConfirmDialogActionListener(ChangeCertPwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.checkInput();
	}
}
