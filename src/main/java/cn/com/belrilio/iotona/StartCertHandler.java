/*
 * Applies the results of the certificate login work on the handler's thread; each handled code
 * first hides loadingView.
 */
package cn.com.belrilio.iotona;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class StartCertHandler extends Handler
{
	final StartCertActivity activity;

	StartCertHandler(StartCertActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
		{
			activity.loadingView.setVisibility(View.INVISIBLE);
			String message = (String) msg.obj;
			activity.showToast(message);
			break;
		}
		case 1:
		{
			activity.loadingView.setVisibility(View.INVISIBLE);
			// Users of auth type 9 must first pick a unit in UnitSelectDialog;
			// UnitSelectedCallback then stores that choice and opens the main screen.
			if (activity.app.getUser().getAuthType() == 9)
			{
				new UnitSelectDialog(activity, new UnitSelectedCallback(this)).show();
			}
			else
			{
				StartCertActivity.openMain(activity);
			}
			break;
		}
		case 2:
		{
			activity.loadingView.setVisibility(View.INVISIBLE);
			// The array needs at least three elements; index 0 and index 2 are passed to
			// signLogin.
			String[] fields = (String[])msg.obj;
			StartCertActivity.signLogin(activity, fields[0], fields[2]);
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
