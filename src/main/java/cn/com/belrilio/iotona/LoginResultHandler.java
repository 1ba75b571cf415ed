/*
 * Handles login results on the UI thread: what 0 hides the spinner and toasts the error string in
 * msg.obj; what 1 opens MainActivity.
 */
package cn.com.belrilio.iotona;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class LoginResultHandler extends Handler {
	private StartActivity activity;

	LoginResultHandler(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadingView.setVisibility(View.INVISIBLE);
			String err = (String) msg.obj;
			Toast toast = Toast.makeText(activity, err, Toast.LENGTH_SHORT);
			toast.show();
			break;
		case 1:
			activity.loadingView.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			// Finishing the activity removes the login screen from the back stack.
			activity.finish();
			break;
		}

		super.handleMessage(msg);
	}

}
