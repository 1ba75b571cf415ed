/*
 * Opens the camera tile's dialog and marks it shown; ClearBusyCallback resets the flag.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
	private CameraTile tile;

	ShowDialogClickListener(CameraTile tile) {
		this.tile = tile;
	}

	@Override
	public final void onClick(View v) {
		tile.dialog.show();
		tile.dialogShown = true;
	}

}
