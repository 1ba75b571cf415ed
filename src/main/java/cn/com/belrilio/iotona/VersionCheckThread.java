/*
 * Fetches the version config from the configured URL on a background thread and flags the fragment
 * when a newer version exists.
 */
package cn.com.belrilio.iotona;

import org.json.JSONObject;

import cn.com.belrilio.util.HttpHelper;
import cn.com.belrilio.util.LogUtil;

final class VersionCheckThread extends Thread {
	private SettingFragment fragment;
	private final String appKey;

	VersionCheckThread(SettingFragment fragment, String appKey) {
		this.fragment = fragment;
		this.appKey = appKey;
	}

	@Override
	public final void run() {
		String url = fragment.getString(R.string.hkclientapps_url);
		try {
			JSONObject response = HttpHelper.post(url, null, null);
			JSONObject configObj = response.optJSONObject(appKey);
			// These fields are written on this thread and read later on the UI thread by
			// UpdateClickListener.
			fragment.lastVsn = configObj.optString("version");
			fragment.updateUrl = configObj.optString("appURL");
			if (fragment.lastVsn != null && !"".equals(fragment.lastVsn)) {
				// Versions are compared as floats, so "1.2" beats "1.10" (1.2 > 1.1).
				float latestVersion = SettingFragment
						.parseFloatOrZero(fragment.lastVsn);
				float curVersion = SettingFragment
						.parseFloatOrZero(fragment.currVsn);
				if (latestVersion > curVersion) {
					fragment.isOnUpdate = true;
					// What 0 tells SettingsMessageHandler to show the update marker.
					fragment.updateHandler.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			LogUtil.logError("get version config", e);
		}
	}
}
