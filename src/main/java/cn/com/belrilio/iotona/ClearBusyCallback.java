/*
 * Callback that clears the tile's dialogShown flag, which ShowDialogClickListener sets when it
 * opens the dialog.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.Callback;

final class ClearBusyCallback implements Callback {
	private CameraTile tile;

	ClearBusyCallback(CameraTile tile) {
		this.tile = tile;
	}

	@Override
	public final void onSuccess(Object result) {
		tile.dialogShown = false;
	}

}
