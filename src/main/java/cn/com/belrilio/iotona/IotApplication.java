/*
 * Holds the signed-in user in memory for the whole process and gives ServerApi its server address
 * at startup. It also registers a receiver for one app-message broadcast action, then sends that
 * broadcast once right away.
 */
package cn.com.belrilio.iotona;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import cn.com.belrilio.api.ServerApi;
import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.util.Base64Codec;
import cn.com.belrilio.util.SecurityUtil;

public class IotApplication extends Application {
	private UserInfo          user;
	private AppReceiver       appReceiver;

	/**
	 * 注册APP消息广播接收器
	 */
	private void registerAppReceiver() {
		// Any earlier receiver is unregistered first, so only one AppReceiver is ever registered
		// and a repeated call does not deliver each broadcast twice.
		if (appReceiver != null) {
			unregisterReceiver(appReceiver);
			appReceiver = null;
			Log.e("IotApplication", "unregisterReceiver");
		}

		appReceiver = new AppReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.belrilio.iotona.AppReceiver.ACTION_IOT_APP_MESSAGE");
		registerReceiver(appReceiver, filter);
		Log.e("IotApplication", "registerReceiver");
	}

	/**
	 * 发送APP消息广播
	 */
	public final void sendAppMessage() {
		Intent intent = new Intent();
		intent.setAction("cn.com.belrilio.iotona.AppReceiver.ACTION_IOT_APP_MESSAGE");
		sendBroadcast(intent);
	}

	public final void setUser(UserInfo user) {
		this.user = user;
	}

	public final UserInfo getUser() {
		return this.user;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("IotApplication", "onCreate");

		// The server_url resource is Base64-decoded, passed through SecurityUtil.deByAes and
		// turned into a String. This happens before the receiver starts, so ServerApi has its
		// address set early.
		ServerApi.setServerUrl(new String(SecurityUtil.deByAes(Base64Codec.decode(getResources()
			.getString(R.string.server_url)))));
		registerAppReceiver();
		sendAppMessage();
	}

	@Override
	public void onTerminate() {
		Log.e("IotApplication", "onTerminate");
		unregisterReceiver(appReceiver);
		super.onTerminate();
	}
}
