/*
 * Applies certificate request results on the handler's thread. For what 0 it hides the loading bar
 * and toasts the text. For what 1 it reads the account field, closes the dialog and passes that
 * account to the dialog's listener. Other codes are ignored.
 */
package cn.com.belrilio.iotona;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CertReqHandler extends Handler {
	
	private CertRequestDialog dialog;
	
	CertReqHandler(CertRequestDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		String reqCert;
		switch (msg.what) {
		case 0:
			this.dialog.loadingBar.setVisibility(View.INVISIBLE);
			this.dialog.showToast((String) msg.obj);
			break;
		case 1:
			reqCert = this.dialog.accountEdit.getText().toString();
			this.dialog.loadingBar.setVisibility(View.INVISIBLE);
			this.dialog.dismiss();
			this.dialog.listener.onSuccess(reqCert);
			break;
		}
		super.handleMessage(msg);
	}
}
