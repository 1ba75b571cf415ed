/*
 * Completes a signature sign-in. It records the certificate name as the default, keeps the
 * returned user in the application, posts what 1 to the activity handler and clears busy.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.callback.Callback;

final class SignLoginSuccessCallback implements Callback {

	private SignLoginThread task;
	private final String certName;

	SignLoginSuccessCallback(SignLoginThread task, String certName) {
		this.task = task;
		this.certName = certName;
	}

	@Override
	public final void onSuccess(Object o) {
		StartCertActivity activity = this.task.activity;
		// Recorded first, so the default certificate is saved before the handler acts on the
		// sign-in.
		StartCertActivity.saveDefaultCert(activity, this.certName);
		
		UserInfo user = (UserInfo) o;
		activity.app.setUser(user);
		activity.handler.sendEmptyMessage(1);
		activity.busy = false;
	}

}
