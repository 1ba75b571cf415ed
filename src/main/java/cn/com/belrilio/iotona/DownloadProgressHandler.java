/*
 * Updates the update-download dialog: what 1 shows progress, 2 installs the APK at apkPath, 3
 * shows a failure toast and closes the dialog, and 0 does nothing.
 */
package cn.com.belrilio.iotona;

import android.os.Handler;
import android.os.Message;

final class DownloadProgressHandler extends Handler {
	private UpdateDownloadDialog dialog;

	DownloadProgressHandler(UpdateDownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		String text;
		int progress; 
		if (msg.what==0) {
		} else if (msg.what==1) {
			// The long multiplication avoids int overflow. For example, 512000 of 2048000 bytes
			// gives 51200000 / 2048000 = 25, shown as "25%".
			progress = (int) (100L * dialog.downloadedBytes / dialog.totalBytes);
			text = progress + "%";
			dialog.progressText.setText(text);
			dialog.progressBar.setMax(100);
			dialog.progressBar.setProgress(progress);
		} else if (msg.what == 2) {
			UpdateDownloadDialog.installApk(dialog, dialog.apkPath);
		} else if (msg.what == 3) {
			UpdateDownloadDialog.showToast(dialog, "下载失败!");
			dialog.dismiss();
		}
		super.handleMessage(msg);
	}

}
