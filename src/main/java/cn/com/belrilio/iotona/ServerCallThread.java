package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class ServerCallThread extends Thread {
	final UnitClickListener owner;
	private final String requestKey;

	ServerCallThread(UnitClickListener owner, String requestKey) {
		this.owner = owner;
		this.requestKey = requestKey;
	}

	@Override
	public final void run() {
		// call api
		ServerApi.selectUser(owner.dialog.api.getUserAccount(), requestKey,
				new CertResultCallback(this), owner.dialog);
	}
}
