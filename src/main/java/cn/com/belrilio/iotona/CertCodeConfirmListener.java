/*
 * Confirm button of the certificate code dialog: checks the entered code and, if it is exactly six
 * characters long, asks the activity to fetch the certificate with it.
 */
package cn.com.belrilio.iotona;

import android.content.DialogInterface;
import android.widget.EditText;

final class CertCodeConfirmListener implements DialogInterface.OnClickListener
{
	private StartCertActivity activity;
	private final EditText codeInput;

	CertCodeConfirmListener(StartCertActivity activity, EditText code)
	{
		this.activity = activity;
		codeInput = code;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String certCode = codeInput.getText().toString();
		// Only the length is checked, so "12345" shows the toast while "abc123" is sent.
		if (certCode.length() != 6)
		{
			activity.showToast("请输入6位验证码");
		}
		else
		{
			StartCertActivity.fetchCert(activity, certCode);
		}
	}
}
