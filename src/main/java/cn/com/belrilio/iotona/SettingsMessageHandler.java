/*
 * On what 0, which VersionCheckThread posts when an update exists, shows the new-version marker
 * and badge.
 */
package cn.com.belrilio.iotona;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SettingsMessageHandler extends Handler {
	private SettingFragment fragment;

	SettingsMessageHandler(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			fragment.newVersionImg.setVisibility(View.VISIBLE);
			// The cast requires the fragment's host to be MainActivity.
			MainActivity activity = (MainActivity) fragment.activity;
			activity.showSettingBadge();
		}
		super.handleMessage(msg);
	}

}
