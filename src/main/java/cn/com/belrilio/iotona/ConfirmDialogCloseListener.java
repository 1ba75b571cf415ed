/*
 * View click listener that dismisses the owning ChangeCertPwdDialog and does nothing else.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class ConfirmDialogCloseListener implements View.OnClickListener {
	private ChangeCertPwdDialog dialog;

	ConfirmDialogCloseListener(ChangeCertPwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
