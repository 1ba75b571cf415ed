package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.Callback;

final class ClearBusyCallback implements Callback {
	private CameraTile activity;

	ClearBusyCallback(CameraTile activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		// Clears the shown flag whatever result is delivered, including null.
		activity.dialogShown = false;
	}

}
