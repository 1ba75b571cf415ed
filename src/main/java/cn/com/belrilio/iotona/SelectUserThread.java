/*
 * Asks the server, off the UI thread, to select a user for a unit under the signed-in account. The
 * unit dialog itself acts as the error callback.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.ServerApi;

final class SelectUserThread extends Thread {
	final UnitClickListener owner;
	private final String unitId;

	SelectUserThread(UnitClickListener owner, String unitId) {
		this.owner = owner;
		this.unitId = unitId;
	}

	@Override
	public final void run() {
		// call api
		ServerApi.selectUser(owner.dialog.user.getUserAccount(), unitId,
				new SelectUserCallback(this), owner.dialog);
	}
}
