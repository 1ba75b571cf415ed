/*
 * Puts frames onto the fullscreen dialog's views on the handler's thread: what 0 carries a bare
 * Bitmap, what 1 a {Bitmap, Integer seconds} array that also updates the time text.
 */
package cn.com.belrilio.iotona;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

final class FrameHandler extends Handler {

	private FullscreenCameraDialog dialog;

	FrameHandler(FullscreenCameraDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			dialog.frameView.setImageBitmap((Bitmap) msg.obj);
			break;
		case 1:
			Object[] data = (Object[]) msg.obj;
			Bitmap bmp = (Bitmap) data[0];
			int time = (Integer) data[1];
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Seconds are widened to long before multiplying, so 2,000,000,000 s becomes
			// 2,000,000,000,000 ms instead of overflowing int; the default time zone applies.
			String timeStr = format.format(new Date(time * 1000L));
			dialog.frameView.setImageBitmap(bmp);
			dialog.timeText.setText(timeStr);
			break;
		}
	}
}
