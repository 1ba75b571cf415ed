/*
 * Login screen that binds the account field, the password field and the login button. Both fields
 * are prefilled from the values stored under "config". LoginClickListener and LoginResultHandler
 * each hold this activity and use its package-visible fields.
 */
package cn.com.belrilio.iotona;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import cn.com.belrilio.util.PrefsStore;

/**
 * 登陆界面
 *
 */
public class StartActivity extends Activity {
	IotApplication               app;
	EditText                     accountInput;
	EditText                     passwordInput;

	PrefsStore                   preferences;
	View                         loadingView;

	boolean                      busy       = false;
	private View.OnClickListener loginClickListener      = new LoginClickListener(this);
	Handler handler    = new LoginResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
		preferences = new PrefsStore(this);
		app = (IotApplication) this.getApplication();
		loadingView = this.findViewById(R.id.login_loading);
		this.findViewById(R.id.login).setOnClickListener(loginClickListener);
		accountInput = ((EditText) this.findViewById(R.id.account_name));
		passwordInput = ((EditText) this.findViewById(R.id.account_pwd));
		String account = preferences.getString("config", "iot_account");
		String pwd = preferences.getString("config", "iot_pwd");
		// The stored password is filled in only when an account is stored too. A missing or empty
		// account leaves both fields blank.
		if (account != null && account.length() > 0) {
			accountInput.setText(account);
			if (pwd != null && pwd.length() > 0) {
				passwordInput.setText(pwd);
			}
		}
	}
}
