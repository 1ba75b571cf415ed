/*
 * Forwards every broadcast it receives to AppService as a start request, copying the broadcast's
 * action into the "action" extra so the service can see which event started it.
 */
package cn.com.belrilio.iotona;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("AppReceiver", intent.getAction());
		Intent it = new Intent(context, AppService.class);
		it.putExtra("action", intent.getAction());
		context.startService(it);
		Log.e("AppReceiver", "startService");
	}
}
