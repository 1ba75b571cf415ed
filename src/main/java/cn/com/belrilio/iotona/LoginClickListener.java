/*
 * Starts a login attempt when the activity is idle.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	final StartActivity activity;

	LoginClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.busy) {
			String account = activity.accountInput.getText().toString();
			String pwd = activity.passwordInput.getText().toString();
			// do request in new thread
			activity.loadingView.setVisibility(View.VISIBLE);
			// busy is set on the UI thread before the worker starts, so further taps are ignored
			// until it is cleared.
			activity.busy = true;
			// ServiceRequestThread receives this listener along with the entered credentials.
			new ServiceRequestThread(this, account, pwd).start();
		}
	}

}
