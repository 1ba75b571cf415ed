/*
 * Shows a resource image turned and scaled to fit the screen. onCreate reads the display size and
 * turns the bitmap with a flip-and-rotate matrix. It then scales the result by the smaller of the
 * width and height ratios, so the image fits both screen dimensions, and sets it on the ImageView.
 */
package cn.com.belrilio.iotona;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class TestActivity extends Activity {

	private ImageView imageView;

	private int screenWidth; // 屏幕宽度

	private int screenHeight;// 屏幕高度

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		imageView = (ImageView) findViewById(R.id.img_big);
		// 1.获取屏幕宽度，作为图片的最大宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// 2.获取一张图片作为测图片
		Bitmap imgBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.login_title);

		// 3.按比例缩小图片
		float scale;
		Matrix matrix = new Matrix();
		// A vertical flip followed by a horizontal flip equals a 180 degree turn; with the -90
		// rotation the net effect is a 90 degree clockwise turn, so width and height swap.
		matrix.postScale(1f, -1f); // 镜像垂直翻转
		matrix.postScale(-1f, 1f); // 镜像水平翻转
		matrix.postRotate(-90);
		Bitmap rotatedBitmap = Bitmap.createBitmap(imgBitmap, 0, 0,
				imgBitmap.getWidth(), imgBitmap.getHeight(), matrix, true);
		int imgWidth = rotatedBitmap.getWidth();
		int imgHeight = rotatedBitmap.getHeight();
		float scaleWidth = screenWidth * 1.0f / imgWidth;
		float scaleHeigh = screenHeight * 1.0f / imgHeight;
		// Taking the smaller ratio keeps the whole image on screen. For a 1080x1920 screen and a
		// 540x1200 rotated image the ratios are 2.0 and 1.6, so scale is 1.6 and the result is
		// 864x1920.
		if (scaleWidth > scaleHeigh) {
			scale = scaleHeigh;
		} else {
			scale = scaleWidth;
		}
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(scale, scale);
		Bitmap bitmap2 = Bitmap.createBitmap(rotatedBitmap, 0, 0,
				rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), scaleMatrix, true);
		imageView.setImageBitmap(bitmap2);
	}
}
