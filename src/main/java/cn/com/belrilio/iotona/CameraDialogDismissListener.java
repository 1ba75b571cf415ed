/*
 * Click listener that dismisses the given fullscreen camera dialog, which also fires that dialog's
 * result callback.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class CameraDialogDismissListener implements
		android.view.View.OnClickListener {

	private FullscreenCameraDialog dialog;
	
	CameraDialogDismissListener(FullscreenCameraDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}

}
