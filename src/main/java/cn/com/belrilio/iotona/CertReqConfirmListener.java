/*
 * Forwards a click on the request dialog's confirm button to the dialog's own input check.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class CertReqConfirmListener implements View.OnClickListener {
	private CertRequestDialog dialog;

	CertReqConfirmListener(CertRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.checkInput();
	}
}
