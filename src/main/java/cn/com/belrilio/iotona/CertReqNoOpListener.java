/*
 * Alert button listener that does nothing, so pressing that button only closes the alert and sends
 * no request.
 */
package cn.com.belrilio.iotona;

import android.content.DialogInterface;

final class CertReqNoOpListener implements DialogInterface.OnClickListener {
	private CertRequestDialog dialog;

	CertReqNoOpListener(CertRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
