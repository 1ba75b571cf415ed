/*
 * Fullscreen dialog for one tile's live video, with four direction buttons, a power toggle and a
 * back button. Scaled frames arrive through frameHandler and status changes through postStatus and
 * statusHandler. Both handlers are created with the dialog, so it must be built on a thread with a
 * Looper. The dialog reads and changes the tile's state code directly, and every dismiss reports
 * to the callback it was given.
 */
package cn.com.belrilio.iotona;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import vstc2.nativecaller.NativeCaller;

import cn.com.belrilio.callback.Callback;

/**
 * 全屏幕摄像头视频直播播放对话框
 */
public final class FullscreenCameraDialog extends Dialog implements
		View.OnClickListener {
	private CameraTile tile;
	private Callback listener;
	private View.OnClickListener backListener = new CameraDialogDismissListener(this);
	ImageView frameView;
	TextView timeText;
	int screenWidth;
	private int screenHeight;
	ProgressBar progressBar;
	TextView statusText;
	ImageButton powerButton;
	Handler frameHandler = new FrameHandler(this);
	private Handler statusHandler = new StatusHandler(this);

	public FullscreenCameraDialog(Context context, Callback listener,
			CameraTile tile) {
		super(context, R.style.dialog_fullscreen);
		this.listener = listener;
		this.tile = tile;
	}

	/**
	 * Codes follow StatusHandler: 0 connecting, 2 live, 3 failed, 4 reconnecting; any other code
	 * is only logged.
	 */
	public final void postStatus(int type) {
		statusHandler.sendEmptyMessage(type);
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// Runs on every dismiss, including the one bindView triggers right after creation, passing
		// null as data.
		listener.onSuccess(null);
	}

	/*
	 * 处理播放窗全屏幕按钮的点击响应
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_up:
			// Direction buttons act only while the tile is live (state 2); they pass the fixed
			// codes 0, 2, 4 and 6 for up, down, left and right.
			if (tile.state == 2) {
				NativeCaller.PPPPPTZControl(tile.camera.getCameraCode(), 0);
			}
			break;
		case R.id.btn_down:
			if (tile.state == 2) {
				NativeCaller.PPPPPTZControl(tile.camera.getCameraCode(), 2);
			}
			break;
		case R.id.btn_on:
			if (tile.state != 0) {
				if (tile.state == 2) {
					// State is 4 during the blocking stop call and 3 after it, so code reading the
					// state during the stop never sees 2; the result is only logged.
					tile.state = 4;
					int res = NativeCaller.StopPPPP(tile.camera.getCameraCode());
					powerButton.setImageResource(R.drawable.on);
					tile.state = 3;
					statusText.setText("离线");
					Log.e("StopPPPP", "result:" + res);
				} else if (tile.state == 1 || tile.state == 3) {
					tile.connect();
				}
			}
			break;
		case R.id.btn_left:
			if (tile.state == 2) {
				NativeCaller.PPPPPTZControl(tile.camera.getCameraCode(), 4);
			}
			break;
		case R.id.btn_right:
			if (tile.state == 2) {
				NativeCaller.PPPPPTZControl(tile.camera.getCameraCode(), 6);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_camera);
		this.frameView = (ImageView) findViewById(R.id.img_big);
		this.timeText = (TextView) findViewById(R.id.txt_time);
		((TextView) findViewById(R.id.camera_address)).setText(tile.camera
				.getAddress());
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// ScaleFrameThread scales frames to this width; it stays 0 until the dialog has been shown
		// once.
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		this.progressBar = (ProgressBar) findViewById(R.id.loading);
		this.statusText = (TextView) findViewById(R.id.txt_status);
		this.powerButton = (ImageButton) findViewById(R.id.btn_on);
		this.powerButton.setOnClickListener(this);
		findViewById(R.id.btn_up).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_down).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_back)
				.setOnClickListener(backListener);
		// Users with auth type 2 get the bottom control line hidden.
		if (((IotApplication) getContext().getApplicationContext()).getUser()
				.getAuthType() == 2) {
			findViewById(R.id.line_bottom)
					.setVisibility(View.INVISIBLE);
		}

	}

}
