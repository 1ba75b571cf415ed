/*
 * Handles the certificate login button. It looks up the name typed in accountName among the certs
 * array stored in certPrefs. If that entry has no certificate data yet, it asks for the 6-digit
 * email code, and the code dialog's confirm button hands off to CertCodeConfirmListener. Otherwise
 * it signs in with that data.
 */
package cn.com.belrilio.iotona;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.com.belrilio.util.LogUtil;

final class CertClickListener implements View.OnClickListener
{
	private StartCertActivity activity;

	CertClickListener(StartCertActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Clicks while the activity is busy are ignored.
		if (!activity.busy)
		{
			String certName = activity.accountName.getText().toString();
			String certDicStr = activity.certPrefs.getString("config", "certDic");
			if (certDicStr.length() != 0)
			{
				try
				{
					JSONObject certDic = new JSONObject(certDicStr);
					JSONArray certs = certDic.optJSONArray("certs");
					if (certs == null)
					{
						return;
					}

					// Only the first entry whose txtCertName matches is used; with no match,
					// nothing happens.
					for (int i = 0; i < certs.length(); i++)
					{
						JSONObject cert = certs.getJSONObject(i);
						if (certName.equals(cert.optString("txtCertName")))
						{
							String pfxData = cert.optString("txtCertData");
							// optString yields an empty string for a missing field, so an absent
							// txtCertData also leads to the code dialog.
							if (pfxData == null || pfxData.length() <= 0)
							{	// 还没有正式开通证书
								View codeView = activity.getLayoutInflater().inflate(R.layout.certcode, null);
								EditText codeInput = (EditText) codeView.findViewById(R.id.certNo);
								AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								builder.setView(codeView);
								builder.setTitle("证书验证码");
								builder.setMessage("请查看注册证书的邮箱的收件箱,输入证书的6位验证码");
								builder.setPositiveButton("确 定", new CertCodeConfirmListener(activity, codeInput));
								builder.setNegativeButton("取 消", new CancelClickListener(activity));
								builder.show();
							}
							else
							{
								StartCertActivity.signLogin(activity, certName, pfxData);
							}
							return;
						}
					}
				}
				catch (Exception e)
				{
					// Malformed JSON is logged under loadDefault, and the click has no other
					// effect.
					LogUtil.logError("loadDefault", e);
				}
			}
		}
	}
}
