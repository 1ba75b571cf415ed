/*
 * Certificate login screen. onCreate wires the views and fills the account field with the default
 * certificate name stored under config/certDic. That certDic JSON in PrefsStore is the shared
 * state: fetchCert looks up a certificate's request number in its certs array and starts a
 * download, saveCertData writes downloaded data back into the matching entry, and saveDefaultCert
 * records the chosen name. signLogin signs the current time with the decoded certificate and the
 * typed password and starts a login thread. Both background paths show loadingView and set busy
 * before starting their thread.
 */
package cn.com.belrilio.iotona;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.belrilio.util.Base64Codec;
import cn.com.belrilio.util.LogUtil;
import cn.com.belrilio.util.PrefsStore;
import cn.com.belrilio.util.SecurityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartCertActivity extends Activity {
	IotApplication app;
	PrefsStore certPrefs;

	View loadingView;
	EditText accountName;
	EditText passwordInput;
	/**
	 * Package-visible so callbacks such as CertDownloadErrorCallback and
	 * CertDownloadSuccessCallback can clear it when a request ends.
	 */
	boolean busy = false;

	private View.OnClickListener reqClickListener = new ShowCertDialogListener(this);

	private View.OnClickListener loginClickListener = new CertClickListener(this);

	/**
	 * Package-visible so background callbacks can post their results to the main thread through
	 * it.
	 */
	Handler handler = new StartCertHandler(this);

	// Signs the current time with the certificate and submits the signature
	static void signLogin(StartCertActivity activity, String certName, String certData) {
		byte[] certBytes = Base64Codec.decode(certData);
		// The signed content is the current local time in yyyy-MM-dd HH:mm:ss form, as bytes in
		// the platform default charset; the same time string is also handed to the login thread
		// next to the signature.
		String signTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		byte[] signed = SecurityUtil.p7_sign(certBytes,
				activity.passwordInput.getText().toString(), signTime.getBytes());
		// A null or empty signature is treated as a wrong password, so no login request is sent.
		if (signed != null && signed.length != 0) {
			String signData = Base64Codec.encode(signed);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.busy = true;
			new SignLoginThread(activity, signTime, signData, certName).start();
		} else {
			activity.showToast("证书密码错误");
		}
	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	// Looks up the request number of the selected certificate and fetches its data
	static void fetchCert(StartCertActivity activity, String certCode) {
		// The certificate is chosen by the account field's text, which must exactly equal an
		// entry's txtCertName.
		String certName = activity.accountName.getText().toString();
		String configCert = activity.certPrefs.getString("config", "certDic");
		if (configCert.length() != 0) {
			String reqNo = null;
			try {
				JSONArray certs = new JSONObject(configCert).optJSONArray("certs");
				if (certs != null) {
					// The first entry with a matching name is used, and later duplicates are
					// ignored.
					for (int i = 0; i < certs.length(); i++) {
						JSONObject cert = certs.getJSONObject(i);
						if (certName.equals(cert.optString("txtCertName"))) {
							reqNo = cert.optString("txtReqNo");
							break;
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logError("requestCert", e);
				reqNo = null;
			}
			// When no name matches, reqNo also stays null, and the method returns without starting
			// anything or showing a message.
			if (reqNo != null) {
				activity.loadingView.setVisibility(View.VISIBLE);
				activity.busy = true;
				new CertDownloadThread(activity, certName, reqNo, certCode).start();
			}
		}
	}

	static void saveCertData(StartCertActivity activity, String certData) {
		// Matches on the account field's current text, so the field must still hold the name used
		// for the download.
		String selectCert = activity.accountName.getText().toString();
		String configCert = activity.certPrefs.getString("config", "certDic");
		int len = configCert.length();
		try {
			if (len != 0) {
				JSONObject certDic = new JSONObject(configCert);
				JSONArray certs = certDic.optJSONArray("certs");
				if (certs != null) {
					int certsLen = certs.length();
					for (int i = 0; i < certsLen; i++) {
						JSONObject cert = certs.getJSONObject(i);
						if (selectCert.equals(cert.optString("txtCertName"))) {
							cert.put("txtCertData", certData);
							break;
						}
					}
				}
				// The put changed the entry inside the parsed tree, so writing certDic back saves
				// it; the store is rewritten even when no entry matched.
				activity.certPrefs.putString("config", "certDic", certDic.toString());
			}
		} catch (Exception e) {
			LogUtil.logError("loadDefault", e);
		}
	}

	static void saveDefaultCert(StartCertActivity activity, String certName) {
		String configCert = activity.certPrefs.getString("config", "certDic");
		if (configCert.length() != 0) {
			try {
				JSONObject certDic = new JSONObject(configCert);
				// Replaces any earlier defaultCert; onCreate reads this key to fill the account
				// field on the next start.
				certDic.put("defaultCert", certName);
				activity.certPrefs.putString("config", "certDic", certDic.toString());
			} catch (Exception e) {
				LogUtil.logError("loadDefault", e);
			}
		}
	}

	static void openMain(StartCertActivity activity) {
		// Finishing after starting MainActivity removes this screen, so back does not return to
		// it.
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	static void clearBusy(StartCertActivity activity) {
		activity.busy = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certlogin);

		certPrefs = new PrefsStore(this);
		app = (IotApplication) getApplication();
		loadingView = this.findViewById(R.id.login_loading);
		this.findViewById(R.id.login)
				.setOnClickListener(this.loginClickListener);
		this.accountName = ((EditText) this.findViewById(R.id.account_name));
		this.accountName
				.setOnClickListener(new ShowCertSelectListener(this));
		this.passwordInput = ((EditText) this.findViewById(R.id.account_pwd));
		this.findViewById(R.id.req)
				.setOnClickListener(reqClickListener);
		
		// Only a non-empty defaultCert is copied into the field; a parse error is logged and
		// leaves the field unchanged.
		String configCert = this.certPrefs.getString("config", "certDic");
		if (configCert.length() != 0) {
			try {
				JSONObject certDic = new JSONObject(configCert);
				String defaultCert = certDic.optString("defaultCert");
				if (defaultCert != null && defaultCert.length() > 0) {
					this.accountName.setText(defaultCert);
				} 
			} catch (Exception e) {
				LogUtil.logError("loadDefault", e);
			}
		}
		
	}

}
