/*
 * Exit confirmation: finishes MainActivity and then kills the app's own process, so everything in
 * that process stops.
 */
package cn.com.belrilio.iotona;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
