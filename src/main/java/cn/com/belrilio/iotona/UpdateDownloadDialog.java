/*
 * Update prompt that can download a new APK and open it for installation. onCreate shows the
 * version text and wires the yes and no buttons. startDownload runs on a worker thread, saves the
 * file under the external storage download folder and reports through progressHandler: code 1 for
 * each chunk, code 2 on completion and code 3 on failure. The worker, the handler and the back key
 * share totalBytes, downloadedBytes, cancelled and apkPath. installApk asks the system to view the
 * saved file as an Android package.
 */
package cn.com.belrilio.iotona;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.belrilio.util.LogUtil;

public final class UpdateDownloadDialog extends Dialog {
	Context context;
	/*
	 * 提醒更新
	 */
	LinearLayout noticeLayout;
	/*
	 * 下载
	 */
	LinearLayout downLayout;
	/*
	 * 下载进度
	 */
	ProgressBar progressBar;

	private final String downloadDirName = "download";

	String apkUrl;

	/**
	 * Absolute path of the saved APK, set by startDownload before the file is opened.
	 */
	String apkPath;

	TextView progressText;

	/**
	 * Set by the back key and checked by the download loop before each read. A cancelled download
	 * stops early and is then usually not reported complete, because downloadedBytes falls short
	 * of totalBytes.
	 */
	boolean cancelled;

	private String versionText;

	private Button versionButton;

	/**
	 * Content length from the response; HttpURLConnection gives -1 when the server sends none.
	 */
	int totalBytes = 0;

	int downloadedBytes = 0;

	/**
	 * Built with the dialog, so progress codes sent from the worker thread are handled on the
	 * thread that created the dialog.
	 */
	Handler progressHandler = new DownloadProgressHandler(this);

	private View.OnClickListener yesListener = new DownloadClickListener(
			this);

	private View.OnClickListener noListener = new UpdateDismissListener(this);

	public UpdateDownloadDialog(Context context, String versionText,
			String apkUrl) {
		super(context, R.style.dialog_fullscreen);

		this.versionText = versionText;
		this.apkUrl = apkUrl;
		this.context = context;

	}

	static void installApk(UpdateDownloadDialog dialog, String apkPath) {
		Intent intent = new Intent();
		// The new-task flag is needed because the stored context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		dialog.context.startActivity(intent);
	}

	static void showToast(UpdateDownloadDialog dialog, String message) {
		Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
	}

	static void startDownload(UpdateDownloadDialog dialog) {
		// The target folder is the external storage root plus download; mkdir creates only that
		// last level.
		String apkDic = Environment.getExternalStorageDirectory() + File.separator
				+ dialog.downloadDirName;
		File dir = new File(apkDic);
		if (!dir.exists()) {
			dir.mkdir();
		}
		// The saved file name is the last path segment of the URL; for example, a URL ending in
		// /app/v2.apk is saved as download/v2.apk.
		File file = new File(dialog.apkUrl);
		String apkFileName = file.getName();
		dialog.apkPath = apkDic + File.separator + apkFileName;
		FileOutputStream fos = null;
		InputStream inputStream = null;
		HttpURLConnection httpUrlcon = null;
		boolean result = false;

		try {
			// The output file is opened before connecting, so it is created or truncated even when
			// the connection then fails.
			fos = new FileOutputStream(dialog.apkPath);
			URL httpUrl = new URL(dialog.apkUrl);
			httpUrlcon = (HttpURLConnection) httpUrl.openConnection();
			httpUrlcon.setRequestMethod("GET");
			httpUrlcon.setConnectTimeout(50 * 1000);
			httpUrlcon.setDoInput(true);
			httpUrlcon.connect();

			// getInputStream throws on status codes of 400 and above, so those arrive in the catch
			// block; both the catch block and the non-200 check send code 3.
			inputStream = httpUrlcon.getInputStream();
			int respCode = httpUrlcon.getResponseCode();
			if (200 != respCode) {
				dialog.progressHandler.sendEmptyMessage(3);
				return;
			}

			dialog.totalBytes = httpUrlcon.getContentLength();
			int downSize = 0;
			// 10 KiB buffer. Each chunk is written, flushed and followed by one code 1 message, so
			// a 5 MiB file sends at least 512 progress messages.
			byte[] fileBuffer = new byte[1024 * 10];
			while (!dialog.cancelled) {
				downSize = inputStream.read(fileBuffer, 0, fileBuffer.length);
				if (downSize == -1) {
					break;
				}
				dialog.downloadedBytes += downSize;
				fos.write(fileBuffer, 0, downSize);
				fos.flush();
				dialog.progressHandler.sendEmptyMessage(1);
			}
			inputStream.close();
			httpUrlcon.disconnect();
			fos.close();
			// Success needs the byte count to equal the content length exactly; on a mismatch
			// neither code 2 nor code 3 is sent.
			if (dialog.totalBytes == dialog.downloadedBytes) {
				result = true;
			}
		} catch (Exception e) {
			// Any exception here, such as a malformed URL or a write error, is logged and reported
			// as code 3.
			LogUtil.logError("startDown", e);
			dialog.progressHandler.sendEmptyMessage(3);
			return;
		}

		if (result) {
			dialog.progressHandler.sendEmptyMessage(2);
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version);

		noticeLayout = (LinearLayout) findViewById(R.id.line_notice);
		Button yesButton = (Button) findViewById(R.id.btn_yes);
		yesButton.setOnClickListener(this.yesListener);
		Button noButton = (Button) findViewById(R.id.btn_no);
		noButton.setOnClickListener(this.noListener);

		downLayout = (LinearLayout) findViewById(R.id.line_down);
		progressBar = (ProgressBar) findViewById(R.id.progress_down);
		progressText = (TextView) findViewById(R.id.down_txt_progress);

		versionButton = (Button) findViewById(R.id.btn_version);
		String versionStr = context.getResources().getString(
				R.string.app_update_info).replaceFirst("\\?", this.versionText);
		versionButton.setText(versionStr);

	}

	/**
	 * 监听对话框里面的back按钮
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only raises the cancel flag; the key event still goes on to Dialog's default
			// handling.
			this.cancelled = true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
