/*
 * Runs a password login on a background thread. ServerApi.login receives the account and password,
 * a success callback that also gets both credentials, and an error callback. The owner stays
 * reachable from those callbacks.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class ServiceRequestThread extends Thread {
	final LoginClickListener owner;
	private final String account;
	private final String password;

	ServiceRequestThread(LoginClickListener owner, String account, String password) {
		super();
		this.owner = owner;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void run() {
		
		ServerApi.login(this.account, this.password, new PasswordLoginSuccessCallback(this, this.account, this.password), new PasswordLoginErrorCallback(this));
	}
}
