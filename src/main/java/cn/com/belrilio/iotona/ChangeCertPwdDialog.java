/*
 * Full-screen form that re-encrypts the current user's stored certificate with a new password.
 * onCreate binds the views and loads the user from IotApplication. checkInput validates the fields
 * and opens a confirmation dialog whose buttons go to ConfirmDialogOkListener and
 * ConfirmDialogCancelListener. changeCertPwd rewrites the "txtCertData" entry in the JSON held
 * under "config"/"certDic".
 */
package cn.com.belrilio.iotona;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.util.Base64Codec;
import cn.com.belrilio.util.LogUtil;
import cn.com.belrilio.util.PrefsStore;
import cn.com.belrilio.util.SecurityUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChangeCertPwdDialog extends Dialog {
	private TextView accountView;
	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;
	PrefsStore config;
	/**
	 * Set in onCreate; changeCertPwd compares certificate names against its account.
	 */
	UserInfo user;

	public ChangeCertPwdDialog(Context context) {
		super(context, R.style.dialog_fullscreen);
	}

	/**
	 * Only the first failing check is shown; the old password itself is verified later, in
	 * changeCertPwd.
	 */
	void checkInput() {
		if (oldPwdEdit.getText().toString().length() == 0) {
			showToast("证书原密码不能为空");
		} else if (newPwdEdit.getText().toString().length() == 0) {
			showToast("证书密码不能为空");
		} else if (!newPwdEdit.getText().toString()
				.equals(confirmPwdEdit.getText().toString())) {
			showToast("证书密码与确认密码不一致");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("确认证书内容");
			builder.setMessage("请确认证书密码是否正确");
			builder.setPositiveButton("确 定", new ConfirmDialogOkListener(this));
			builder.setNegativeButton("取 消", new ConfirmDialogCancelListener(this));
			builder.show();
		}
	}

	final void showToast(String text) {
		Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	// re-encrypts the stored certificate of the current user with the new password
	void changeCertPwd() {
		String str = config.getString("config", "certDic");
		int length = str.length();
		try {
			if (length != 0) {
				JSONObject obj = new JSONObject(str);
				JSONArray certList = obj.optJSONArray("certs");
				if (certList != null) {
					// Only the first entry whose name equals the account is processed; the method
					// returns after it. When nothing matches, it returns without a message.
					for (int i = 0; i < certList.length(); i++) {
						JSONObject certObj = certList.getJSONObject(i);
						String certName = certObj.optString("txtCertName");
						if (user.getUserAccount().equals(certName)) {
							String certData = certObj.optString("txtCertData");
							// An entry with empty data, such as one saved by CertRequestDialog
							// before any data arrives, ends silently.
							if (certData != null && certData.length() > 0) {
								byte[] newData = SecurityUtil.p12_changePwd(
										Base64Codec.decode(certData),
										oldPwdEdit.getText().toString(),
										newPwdEdit.getText().toString());
								// A null or empty result from p12_changePwd is taken as a wrong
								// old password, and nothing is written.
								if (newData != null && newData.length != 0) {
									certObj.put("txtCertData",
											Base64Codec.encode(newData));
									// The whole JSON object is written back, so other entries keep
									// their stored values.
									config.putString("config", "certDic",
											obj.toString());
									showToast("成功修改证书密码，请妥善保存");
									return;
								}
								showToast("证书原密码不正确");
							}
							return;
						}
					}
					return;
				}
			}
		} catch (Exception e) {
			LogUtil.logError("requestCert", e);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certpwd);
		config = new PrefsStore(this.getContext());

		ImageButton btnClose = (ImageButton) findViewById(R.id.btn_back);
		btnClose.setOnClickListener(new ConfirmDialogCloseListener(this));

		Button btnConfirm = (Button) findViewById(R.id.request);
		btnConfirm.setOnClickListener(new ConfirmDialogActionListener(this));

		accountView = (TextView) findViewById(R.id.userAccount);
		newPwdEdit = (EditText) findViewById(R.id.userPwd);
		confirmPwdEdit = (EditText) findViewById(R.id.confirmPwd);
		oldPwdEdit = (EditText) findViewById(R.id.oldPwd);

		IotApplication app = (IotApplication) getContext()
				.getApplicationContext();
		user = app.getUser();
		accountView.setText(user.getUserAccount());
	}

}
