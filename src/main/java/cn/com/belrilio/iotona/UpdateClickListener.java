package cn.com.belrilio.iotona;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {

	private SettingFragment fragment;

	UpdateClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Clicks do nothing until updateChecked is set.
		if (fragment.updateChecked) {
			UpdateDownloadDialog dialog = new UpdateDownloadDialog(
					fragment.activity, fragment.updateUrl,
					fragment.latestVersion);
			dialog.show();
		}
	}

}
