package cn.com.belrilio.iotona;

import android.graphics.Bitmap;

/**
 * 摄像头相关初始化及呼叫结果的事件监听封装
 **/
public interface CameraListener {

	/**
	 * 开始连接视频设备时调用
	 */
	void onConnecting();

	/**
	 * Called with a frame that has no timestamp.
	 */
	void onFrame(Bitmap bitmap);

	/**
	 * 获取到帧数据时，会产生onTimedFrame事件，在此事件中执行视频显示动作，该方法是在子线程中执行的。
	 * 
	 * @param bitmap
	 *            视频帧图片
	 * @param time
	 *            帧数据的时间戳
	 */
	void onTimedFrame(Bitmap bitmap, int time);

	/**
	 * 视频连接成功时调用
	 */
	void onLive();

	/**
	 * 重新连接时调用，主要是设置UI元素显示信息。
	 */
	void onReconnecting();

	/**
	 * 连接失败时调用
	 */
	void onConnectFailed();
}
