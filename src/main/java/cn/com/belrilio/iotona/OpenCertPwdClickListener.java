/*
 * Opens a new password-change dialog on each tap, using the fragment's activity as context.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class OpenCertPwdClickListener implements View.OnClickListener {
	private PersonFragment fragment;

	OpenCertPwdClickListener(PersonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ChangeCertPwdDialog dialog = new ChangeCertPwdDialog(
				fragment.getActivity());
		dialog.show();
	}

}
