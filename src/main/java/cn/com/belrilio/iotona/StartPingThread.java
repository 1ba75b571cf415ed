/*
 * Runs NativeCaller.a off the UI thread with the camera's code, user name and password; the
 * returned int is only logged.
 */
package cn.com.belrilio.iotona;

import android.util.Log;

import vstc2.nativecaller.NativeCaller;

final class StartPingThread extends Thread {
	private CameraTile tile;

	StartPingThread(CameraTile tile) {
		this.tile = tile;
	}

	@Override
	public final void run() {
		int re = NativeCaller.a(tile.camera.getCameraCode(),
				tile.camera.getUsername(), tile.camera.getPassword());
		Log.e("StartPPPP", "result:"+re);
	}

}
