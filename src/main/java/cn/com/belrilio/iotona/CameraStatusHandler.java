package cn.com.belrilio.iotona;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives camera tile status codes and video frames and updates the tile's views; status codes
 * are also forwarded to the tile's dialog through postStatus.
 */
final class CameraStatusHandler extends Handler {
	private CameraTile tile;

	CameraStatusHandler(CameraTile tile) {
		this.tile = tile;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.e("handler", "type:"+msg.what);
		switch (msg.what) {
		case 0:
			// Code 0 means initialisation finished, so the tile connects right away; codes 3, 2
			// and 4 only update the views.
			tile.progressBar.setVisibility(View.INVISIBLE);
			tile.statusText.setText("初始化完成!");
			tile.dialog.postStatus(0);
			tile.connect();
			break;
		case 3:
			tile.progressBar.setVisibility(View.INVISIBLE);
			tile.statusText.setText("连接失败!");
			tile.dialog.postStatus(3);
			break;
		case 2:
			tile.progressBar.setVisibility(View.INVISIBLE);
			tile.statusText.setText("");
			tile.dialog.postStatus(2);
			break;
		case 4:
			tile.progressBar.setVisibility(View.VISIBLE);
			tile.statusText.setText("连接中...");
			tile.dialog.postStatus(4);
			break;
		case 1:
			// A frame arrives either as a bare Bitmap or as an Object[] whose second element is an
			// Integer of seconds.
			if (msg.obj instanceof Bitmap) {
				Bitmap frame = tile.scaleFrame((Bitmap) msg.obj);
				tile.frameView.setImageBitmap(frame);
			} else {
				// frame together with its timestamp in seconds
				Object[] params = (Object[]) msg.obj;
				if (params != null) {
					Bitmap frame = (Bitmap) params[0];
					frame = tile.scaleFrame(frame);
					tile.frameView.setImageBitmap(frame);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					int time = (Integer) params[1];
					// The 1000L makes the product a long; in int, a seconds value of 1,700,000,000
					// times 1000 would overflow. For example, 90 seconds becomes 90000
					// milliseconds, which is formatted in the device's default time zone.
					String date = sdf.format(new Date(time * 1000L));
					tile.timeText.setText(date);
				}
			}
			break;
		}
	}

}
