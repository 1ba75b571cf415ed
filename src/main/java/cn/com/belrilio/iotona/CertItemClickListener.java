/*
 * Hands the clicked row's tag to the certificate dialog's listener and then closes the dialog, so
 * the listener runs before the dismiss.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class CertItemClickListener implements View.OnClickListener {
	private CertSelectDialog dialog;

	CertItemClickListener(CertSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.listener.onSuccess(v.getTag());
		this.dialog.dismiss();
	}
}
