package cn.com.belrilio.iotona;

import android.view.View;

final class LoginDialogConfirmListener implements View.OnClickListener {
	private CertRequestDialog dialog;

	LoginDialogConfirmListener(CertRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.checkInput();
	}
}
