/*
 * Alert button listener that starts the certificate request through the dialog once the user
 * confirms it.
 */
package cn.com.belrilio.iotona;

import android.content.DialogInterface;

final class CertReqSendListener implements DialogInterface.OnClickListener {
	private CertRequestDialog dialog;

	CertReqSendListener(CertRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.sendRequest();
	}
}
