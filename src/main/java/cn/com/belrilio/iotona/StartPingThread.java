package cn.com.belrilio.iotona;

import android.util.Log;

import vstc2.nativecaller.NativeCaller;

/**
 * Runs the blocking native call off the UI thread; the result is only logged.
 */
final class StartPingThread extends Thread {
	private CameraTile activity;

	StartPingThread(CameraTile activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int re = NativeCaller.a(activity.camera.getCameraCode(),
				activity.camera.getUsername(), activity.camera.getPassword());
		Log.e("StartPPPP", "result:"+re);
	}

}
