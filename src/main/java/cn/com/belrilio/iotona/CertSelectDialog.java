/*
 * Lists the certificate names stored under "config"/"certDic" as tappable rows. Each row is tagged
 * with its name and handled by the shared CertItemClickListener.
 */
package cn.com.belrilio.iotona;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.belrilio.callback.Callback;
import cn.com.belrilio.util.LogUtil;
import cn.com.belrilio.util.PrefsStore;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CertSelectDialog extends Dialog implements DialogInterface.OnShowListener {
	private PrefsStore config;
	private View.OnClickListener itemListener = new CertItemClickListener(this);
	Callback listener;

	public CertSelectDialog(Context context, Callback listener) {
		super(context, R.style.dialog_fullscreen);
		this.listener = listener;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// Only reached when onCreate registered this dialog as its own show listener.
		dismiss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selcert);
		config = new PrefsStore(this.getContext());

		// List selection
		LinearLayout listLayout = (LinearLayout) findViewById(R.id.list_line);
		String str = config.getString("config", "certDic");
		// With no stored certificates, the dialog dismisses itself as soon as it is shown.
		if (str.length() == 0) {
			setOnShowListener(this);
		} else {
			try {
				JSONObject obj = new JSONObject(str);
				JSONArray certList = obj.optJSONArray("certs");
				View line;
				// If the string is present but has no "certs" array, the list stays empty and the
				// dialog stays open.
				if (certList != null) {
					for (int i = 0; i < certList.length(); i++) {
						JSONObject certObj = certList.getJSONObject(i);
						String certName = certObj.optString("txtCertName");
						line = getLayoutInflater()
								.inflate(R.layout.list_row, null);
						TextView txt = (TextView) line
								.findViewById(R.id.row_txt);
						txt.setText(certName);
						listLayout.addView(line);
						// The tag is the name itself, so two certificates with the same name
						// produce identical tags.
						line.setTag(certName);
						line.setOnClickListener(itemListener);
					}
				}
			} catch (Exception e) {
				LogUtil.logError("loadDefault", e);
			}
		}
	}

}
