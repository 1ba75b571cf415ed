package cn.com.belrilio.iotona;

import android.view.View;

/**
 * Opens a download dialog for the version and URL that VersionCheckThread stored on the fragment.
 */
final class UpdateClickListener implements View.OnClickListener {

	private SettingFragment fragment;

	UpdateClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Clicks do nothing until isOnUpdate is set.
		if (fragment.isOnUpdate) {
			UpdateDownloadDialog dialog = new UpdateDownloadDialog(
					fragment.activity, fragment.lastVsn,
					fragment.updateUrl);
			dialog.show();
		}
	}

}
