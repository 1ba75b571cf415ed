/*
 * Scales one frame to the dialog's screen width on its own thread, then posts {scaled bitmap,
 * timestamp} as what 1 to the dialog's FrameHandler for display.
 */
package cn.com.belrilio.iotona;

import android.graphics.Bitmap;
import android.graphics.Matrix;

final class ScaleFrameThread extends Thread {

	private final Bitmap frame;
	private final int timestamp;
	private FullscreenCameraDialog dialog;

	/**
	 * 构造方法。 创建一新的放大视频帧线程，用于处理从子线程发送过来的Bitmap数据
	 * 
	 * @param frame
	 *            从子线程发送过来的图片数据
	 * @param timestamp
	 *            帧数据的时间戳
	 */
	ScaleFrameThread(FullscreenCameraDialog dialog, Bitmap frame, int timestamp) {
		this.dialog = dialog;
		this.frame = frame;
		this.timestamp = timestamp;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		int frameWidth = frame.getWidth();
		// For example, screenWidth 1080 and a 540x360 frame give ratio 2.0 and a 1080x720 bitmap;
		// the height scales by the same ratio.
		float scaleRatio = (dialog.screenWidth * 1.0f) / frameWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleRatio, scaleRatio);
		Bitmap scaledFrame = Bitmap.createBitmap(frame, 0, 0,
				frame.getWidth(), frame.getHeight(), matrix, true);
		dialog.frameHandler.obtainMessage(1,
				new Object[] { scaledFrame, timestamp }).sendToTarget();
	}

}
