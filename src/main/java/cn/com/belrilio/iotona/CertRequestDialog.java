/*
 * Full-screen form for requesting a user certificate. onCreate binds the views and the preference
 * store, so it must run before the other methods. checkInput validates the fields and opens a
 * confirmation AlertDialog whose buttons go to CertReqSendListener and CertReqNoOpListener;
 * sendRequest sets the requesting flag and calls ServerApi.requestUserCert with success and error
 * callbacks. saveCert records the request in the JSON held under "config"/"certDic", the same
 * store that CertSelectDialog and ChangeCertPwdDialog read.
 */
package cn.com.belrilio.iotona;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.belrilio.api.ServerApi;
import cn.com.belrilio.callback.Callback;
import cn.com.belrilio.util.LogUtil;
import cn.com.belrilio.util.PrefsStore;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CertRequestDialog extends Dialog {
	EditText nameEdit;
	EditText accountEdit;
	EditText pwdEdit;
	EditText confirmPwdEdit;
	EditText mailEdit;
	ProgressBar loadingBar;
	PrefsStore config;
	/**
	 * While true, checkInput ignores taps, so a second request cannot start; resetRequesting
	 * clears it.
	 */
	boolean requesting = false;
	/**
	 * Created with the dialog itself, before onCreate has bound any views.
	 */
	Handler handler = new CertReqHandler(this);
	Callback listener;

	public CertRequestDialog(Context context, Callback listener) {
		super(context, R.style.dialog_fullscreen);
		this.listener = listener;
	}

	final void showToast(String text) {
		Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	// stores the requested certificate without data under its request number
	void saveCert(String reqNo) {
		String str = config.getString("config", "certDic");
		String certName = accountEdit.getText().toString();
		try {
			JSONObject certObj = new JSONObject();
			certObj.put("txtCertName", certName);
			certObj.put("txtReqNo", reqNo);
			certObj.put("txtCertData", "");
			JSONObject obj;
			// An empty stored string starts a fresh object. Either way, the entry is appended to
			// the "certs" array with no check for an existing name, so repeating a request adds a
			// duplicate. A parse error is logged and nothing is written.
			if (str.length() > 0) {
				obj = new JSONObject(str);
			} else {
				obj = new JSONObject();
			}
			JSONArray certList = obj.optJSONArray("certs");
			if (certList == null) {
				certList = new JSONArray();
				obj.put("certs", certList);
			}
			certList.put(certObj);
			config.putString("config", "certDic", obj.toString());
		} catch (Exception e) {
			LogUtil.logError("saveDefault", e);
		}
	}

	/**
	 * The checks run in a fixed order and only the first failure is shown. With requesting set,
	 * the method does nothing.
	 */
	void checkInput() {
		if (!requesting) {
			if (accountEdit.getText().toString().length() == 0) {
				showToast("证书名称不能为空");
			} else if (pwdEdit.getText().toString().length() == 0) {
				showToast("证书密码不能为空");
			} else if (!pwdEdit.getText().toString()
					.equals(confirmPwdEdit.getText().toString())) {
				showToast("证书密码与确认密码不一致");
			} else if (nameEdit.getText().toString().length() == 0) {
				showToast("单位名称不能为空");
			} else if (mailEdit.getText().toString().length() == 0) {
				showToast("邮件地址不能为空");
			} else if (!mailEdit.getText().toString()
					.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")) {
				showToast("邮件地址无效");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setIcon(R.drawable.info);
				builder.setTitle("确认证书内容");
				builder.setPositiveButton("确 定", new CertReqSendListener(this));
				builder.setNegativeButton("取 消", new CertReqNoOpListener(this));
				builder.show();
			}
		}
	}

	void sendRequest() {
		loadingBar.setVisibility(View.VISIBLE);
		// The flag is set before the network call starts, so any confirm tap during the call is
		// ignored.
		requesting = true;
		ServerApi.requestUserCert(accountEdit.getText().toString(),
				pwdEdit.getText().toString(), nameEdit.getText().toString(),
				mailEdit.getText().toString(), "",
				new CertReqSuccessCallback(this),
				new CertReqErrorCallback(this));
	}

	void resetRequesting() {
		requesting = false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request);
		config = new PrefsStore(this.getContext());

		ImageButton btnClose = (ImageButton) findViewById(R.id.btn_back);
		btnClose.setOnClickListener(new DialogDismissListener(this));

		Button btnConfirm = (Button) findViewById(R.id.request);
		btnConfirm.setOnClickListener(new CertReqConfirmListener(this));

		nameEdit = (EditText) findViewById(R.id.userName);
		accountEdit = (EditText) findViewById(R.id.userAccount);
		pwdEdit = (EditText) findViewById(R.id.userPwd);
		confirmPwdEdit = (EditText) findViewById(R.id.confirmPwd);
		mailEdit = (EditText) findViewById(R.id.userMail);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
	}

}
