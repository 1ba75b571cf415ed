/*
 * View click listener that dismisses the owning CertRequestDialog.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	private CertRequestDialog dialog;

	DialogDismissListener(CertRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
