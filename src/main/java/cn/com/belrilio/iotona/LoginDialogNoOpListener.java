package cn.com.belrilio.iotona;

import android.content.DialogInterface;

final class LoginDialogNoOpListener implements DialogInterface.OnClickListener {
	private CertRequestDialog dialog;

	LoginDialogNoOpListener(CertRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
