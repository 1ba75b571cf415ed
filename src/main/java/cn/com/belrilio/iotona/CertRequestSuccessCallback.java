package cn.com.belrilio.iotona;

import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.callback.Callback;

final class CertRequestSuccessCallback implements Callback {

	private CertRegisterThread task;
	private final String certName;

	CertRequestSuccessCallback(CertRegisterThread task, String certName) {
		this.task = task;
		this.certName = certName;
	}

	@Override
	public final void onSuccess(Object o) {
		StartCertActivity activity = this.task.activity;
		StartCertActivity.saveDefaultCert(activity, this.certName);
		
		UserInfo user = (UserInfo) o;
		activity.app.setUser(user);
		activity.handler.sendEmptyMessage(1);
		activity.busy = false;
	}

}
