package cn.com.belrilio.iotona;

final class UpdateDownloadThread extends Thread {
	private ReloadClickListener task;

	UpdateDownloadThread(ReloadClickListener task) {
		this.task = task;
	}

	@Override
	public final void run() {
		UpdateDownloadDialog.startDownload(this.task.dialog);
	}
}
