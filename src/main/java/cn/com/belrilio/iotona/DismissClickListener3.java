package cn.com.belrilio.iotona;

import android.view.View;

final class DismissClickListener3 implements
		android.view.View.OnClickListener {

	private FullscreenCameraDialog dialog;
	
	DismissClickListener3(FullscreenCameraDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// The overridden dismiss also reports a null result to the dialog's listener.
		dialog.dismiss();
	}

}
