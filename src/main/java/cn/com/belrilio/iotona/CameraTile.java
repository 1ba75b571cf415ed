/*
 * Keeps one camera's connection state and carries CameraListener events from the connection code
 * to the list tile and its fullscreen dialog. Each connection callback sets the state code and
 * posts a message to the tile's CameraStatusHandler: what 0 for connecting, 2 live, 3 failed, 4
 * reconnecting, and 1 for frames. Timed frames go to that handler while dialogShown is false, and
 * otherwise to a new ScaleFrameThread that feeds the dialog. bindView must run before connect and
 * before frames are routed to the dialog, because it looks up the views and creates the dialog.
 */
package cn.com.belrilio.iotona;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.belrilio.api.CameraInfo;
import cn.com.belrilio.callback.Callback;

import vstc2.nativecaller.NativeCaller;

/**
 * 摄像头相关业务和组件封装。
 **/
public final class CameraTile implements CameraListener {
	public CameraInfo camera;
	/** 0 空闲，1 连接中，2 直播中，3 连接失败，4 重新连接中 */
	public int state;
	TextView timeText;
	TextView statusText;
	ProgressBar progressBar;
	ImageView frameView;
	/**
	 * Chooses where onTimedFrame sends frames: to the tile's handler when false, to the dialog's
	 * scaling thread when true.
	 */
	boolean dialogShown;
	FullscreenCameraDialog dialog;
	private Handler handler;
	private TextView addressText;
	private View.OnClickListener clickListener;
	RoomFragment fragment;
	private Callback resultListener;

	public CameraTile(RoomFragment fragment, final CameraInfo camera) {
		this.state = 0;
		// The handler binds to the Looper of the constructing thread, so build the tile on the UI
		// thread; callbacks from other threads reach the views only through it.
		this.handler = new CameraStatusHandler(this);
		this.dialogShown = false;
		this.resultListener = new ClearBusyCallback(this);
		this.clickListener = new ShowDialogClickListener(this);
		this.camera = camera;
		this.fragment = fragment;
	}

	/**
	 * 按列表项宽度缩放视频帧
	 */
	Bitmap scaleFrame(Bitmap bitmap) {
		int width = bitmap.getWidth();
		// For example, itemWidth 320 and a 640x480 frame give scale 0.5 and a 320x240 bitmap,
		// keeping the aspect ratio.
		float scale = fragment.itemWidth * 1.0f / width;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	@Override
	public final void onConnecting() {
		state = 1;
		handler.sendEmptyMessage(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.com.belrilio.iotona.CameraListener#onFrame(android.graphics.Bitmap)
	 */
	@Override
	public final void onFrame(Bitmap bmp) {
		handler.obtainMessage(1, bmp).sendToTarget();
	}

	@Override
	public final void onTimedFrame(Bitmap bmp, int timestamp) {
		if (!dialogShown) {
			handler.obtainMessage(1, new Object[] { bmp, timestamp })
					.sendToTarget();
		} else {
			// Each frame gets its own thread that scales to the screen width off both the caller's
			// and the UI thread; the dialog's FrameHandler then shows it.
			new ScaleFrameThread(dialog, bmp, timestamp).start();
		}
	}

	public final void bindView(View containerView) {
		// The cast requires the container to sit in a LinearLayout; the 5 margins are in pixels.
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) containerView
				.getLayoutParams();
		params.height = fragment.itemHeight;
		params.width = fragment.itemWidth;
		params.topMargin = 5;
		params.bottomMargin = 5;
		params.leftMargin = 5;
		params.rightMargin = 5;
		containerView.setLayoutParams(params);
		containerView.setOnClickListener(this.clickListener);
		this.frameView = (ImageView) containerView.findViewById(R.id.video);
		this.progressBar = (ProgressBar) containerView
				.findViewById(R.id.loading);
		this.statusText = (TextView) containerView
				.findViewById(R.id.txt_status);
		this.timeText = (TextView) containerView.findViewById(R.id.txt_time);
		this.addressText = (TextView) containerView
				.findViewById(R.id.txt_address);
		this.addressText.setText(camera.getAddress());
		// show followed by dismiss makes Dialog run onCreate, so frameView, timeText and
		// screenWidth exist before frames are routed to the dialog; this dismiss also fires
		// resultListener once.
		dialog = new FullscreenCameraDialog(fragment.getActivity(),
				resultListener, this);
		dialog.show();
		dialog.dismiss();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.com.belrilio.iotona.CameraListener#onLive()
	 */
	@Override
	public final void onLive() {
		this.handler.sendEmptyMessage(2);
		this.state = 2;
		NativeCaller.a(camera.getCameraCode());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.com.belrilio.iotona.CameraListener#onReconnecting()
	 */
	@Override
	public final void onReconnecting() {
		this.state = 4;
		this.handler.sendEmptyMessage(4);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.com.belrilio.iotona.CameraListener#onConnectFailed()
	 */
	@Override
	public final void onConnectFailed() {
		this.handler.sendEmptyMessage(3);
		this.state = 3;
	}

	/*
	 * 创建一新线程，以非阻塞的方式连接设备
	 */
	public final void connect() {
		// Views are touched directly here, so connect must be called on the UI thread; the state
		// becomes 4 before the ping thread starts.
		this.state = 4;
		statusText.setText("正在连接");
		progressBar.setVisibility(View.VISIBLE);
		new StartPingThread(this).start();
	}

}
