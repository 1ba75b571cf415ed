package cn.com.belrilio.iotona;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
	private CameraTile activity;

	ShowDialogClickListener(CameraTile activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The flag is set only after the dialog is shown.
		activity.dialog.show();
		activity.dialogShown = true;
	}

}
