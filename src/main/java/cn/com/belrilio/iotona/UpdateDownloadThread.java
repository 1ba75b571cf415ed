/*
 * Runs startDownload for the listener's dialog on a background thread, keeping network and file
 * work off the main thread.
 */
package cn.com.belrilio.iotona;

final class UpdateDownloadThread extends Thread {
	private DownloadClickListener task;

	UpdateDownloadThread(DownloadClickListener task) {
		this.task = task;
	}

	@Override
	public final void run() {
		UpdateDownloadDialog.startDownload(this.task.dialog);
	}
}
