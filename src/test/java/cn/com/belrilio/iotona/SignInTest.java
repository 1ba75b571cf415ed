/*
 * Drives StartCertActivity and StartActivity through Robolectric by tapping buttons and filling
 * the dialogs they open, then checks toasts, started intents and the certificate list PrefsStore
 * keeps under config/certDic. The helpers chain into one flow: start() builds the screen and sets
 * activity, requestCert fills and confirms the request form and returns the stored request number,
 * activate answers the mail-code prompt with the code LocalServer gives for that number, and
 * opened waits for the next started activity. Every helper but type and confirm works on the
 * activity field, so start() has to come first.
 */
package cn.com.belrilio.iotona;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.belrilio.util.PrefsStore;

/** The certificate and password sign-ins, from their screens against the stand-in server. */
public class SignInTest extends AppCase {
	/**
	 * Set by start(); the helpers act on whichever screen was started last.
	 */
	StartCertActivity activity;

	StartCertActivity start() {
		return activity = Robolectric.buildActivity(StartCertActivity.class).setup().get();
	}

	/**
	 * Looks the field up in the dialog rather than the activity, since the forms live in dialogs.
	 */
	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	static void confirm() {
		// Taps OK on the newest alert dialog, then idle() lets the posted work run before the
		// caller asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	JSONObject storedCert(int index) throws Exception {
		// Parses the certificate list stored as JSON under config/certDic; index 0 is the first
		// entry of its certs array.
		return new JSONObject(new PrefsStore(app).getString("config", "certDic")).getJSONArray("certs").getJSONObject(index);
	}

	/** The request form of button req; answers the request number stored with the name. */
	String requestCert(String account, String password) throws Exception {
		activity.findViewById(R.id.req).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		type(form, R.id.userAccount, account);
		type(form, R.id.userPwd, password);
		type(form, R.id.confirmPwd, password);
		type(form, R.id.userName, "明远科技");
		type(form, R.id.userMail, "it@mingyuan.cn");
		form.findViewById(R.id.request).performClick();
		// A valid form first shows this confirmation alert; the request goes out from its OK,
		// after which the form closes and the account field shows the new name.
		assertEquals("确认证书内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		confirm();
		assertFalse(form.isShowing());
		assertEquals(account, activity.accountName.getText().toString());
		return storedCert(0).getString("txtReqNo");
	}

	/** Login asks for the mail code, which fetches the certificate, then signs in with it. */
	void activate(String reqNo, String password) throws Exception {
		activity.findViewById(R.id.login).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.certNo)).setText(LocalServer.mailCode(reqNo));
		activity.passwordInput.setText(password);
		confirm();
		// Waits for both the busy flag and the loading view to clear, so the caller sees the
		// finished sign-in.
		waitFor(() -> !activity.busy && !activity.loadingView.isShown());
	}

	Intent opened() throws Exception {
		// peek leaves the intent queued and get then takes it off, so a later opened() waits for a
		// new start.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void requestAndPickACertificate() throws Exception {
		// With nothing stored yet, the tap opens a list that closes at once.
		start().accountName.performClick();
		idle();
		assertFalse("no certificate stored: the list closes", ShadowDialog.getLatestDialog().isShowing());
		String reqNo = requestCert("mingyuan", "certpwd");
		assertTrue(reqNo.startsWith("REQ"));
		// A request stores only the request number; the certificate data stays empty until
		// activation.
		assertEquals("", storedCert(0).getString("txtCertData"));
		// Clears the name the request filled in, so the pick from the list below is what sets it
		// again.
		activity.accountName.setText("");
		activity.accountName.performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.list_line);
		assertEquals("mingyuan", rows(rows));
		rows.getChildAt(0).performClick();
		assertEquals("mingyuan", activity.accountName.getText().toString());
		assertFalse(list.isShowing());
	}

	@Test
	public void requestFormChecksEachField() throws Exception {
		start().findViewById(R.id.req).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		// Each step types one more field (id name before the colon, text after) and expects the
		// toast for the first field still wrong; the first step types nothing. For example, once
		// userPwd is a while confirmPwd is still empty, the toast is the mismatch message.
		String[][] steps = { { "", "证书名称不能为空" }, { "userAccount:mingyuan", "证书密码不能为空" },
				{ "userPwd:a", "证书密码与确认密码不一致" }, { "confirmPwd:a", "单位名称不能为空" },
				{ "userName:明远", "邮件地址不能为空" }, { "userMail:it@mingyuan", "邮件地址无效" } };
		for (String[] step : steps) {
			if (step[0].length() > 0)
				type(form, app.getResources().getIdentifier(step[0].split(":")[0], "id", app.getPackageName()), step[0].split(":")[1]);
			form.findViewById(R.id.request).performClick();
			assertEquals(step[1], toast());
		}
	}

	@Test
	public void activateSignInAndSignInAgainWithTheStoredCertificate() throws Exception {
		start();
		activate(requestCert("mingyuan", "certpwd"), "certpwd");
		assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());
		assertEquals("mingyuan", app.getUser().getUserAccount());
		// Activation wrote the certificate data into the stored entry.
		assertTrue(storedCert(0).getString("txtCertData").length() > 0);

		// A fresh screen shows the certificate used last and signs in from the password alone,
		// with no mail-code prompt.
		start();
		assertEquals("the certificate signed in with is the default", "mingyuan", activity.accountName.getText().toString());
		activity.passwordInput.setText("wrong");
		activity.findViewById(R.id.login).performClick();
		assertEquals("证书密码错误", toast());
		activity.passwordInput.setText("certpwd");
		activity.findViewById(R.id.login).performClick();
		assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());
	}

	@Test
	public void activationRefusesAWrongCode() throws Exception {
		start();
		// Takes the right code first, so that a code sure to differ from it can be chosen below.
		String code = LocalServer.mailCode(requestCert("hechuang", "certpwd"));
		activity.findViewById(R.id.login).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.certNo)).setText("12345");
		confirm();
		assertEquals("请输入6位验证码", toast());
		activity.findViewById(R.id.login).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.certNo)).setText(code.equals("000000") ? "111111" : "000000");
		confirm();
		waitFor(() -> !activity.busy);
		assertEquals("验证码错误", toast());
	}

	@Test
	public void aUnitUserPicksTheUnitToSignInAs() throws Exception {
		start();
		activate(requestCert("yunying", "certpwd"), "certpwd");
		Dialog units = ShadowDialog.getLatestDialog();
		ViewGroup rows = (ViewGroup) units.findViewById(R.id.list_line);
		// The unit rows arrive after the server answers, so wait for both of them.
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("明远科技有限公司|和创物业管理中心", rows(rows));
		// Row 1 is the second unit; signing in as it makes hechuang the current user.
		rows.getChildAt(1).performClick();
		assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());
		assertEquals("hechuang", app.getUser().getUserAccount());
	}

	@Test
	public void passwordLoginOpensTheMainScreenAndIsFilledInNextTime() throws Exception {
		StartActivity login = Robolectric.buildActivity(StartActivity.class).setup().get();
		login.accountInput.setText("mingyuan");
		login.passwordInput.setText("wrong");
		login.findViewById(R.id.login).performClick();
		// A second tap while the first request is still running; the toast count below shows it
		// started nothing more.
		login.findViewById(R.id.login).performClick();
		waitFor(() -> !login.busy);
		assertEquals("密码错误", toast());
		assertEquals("a busy tap starts no second request", 1, ShadowToast.shownToastCount());
		login.passwordInput.setText("my123456");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The login screen finishes once it has started the main screen.
		assertTrue(login.isFinishing());
		// A new StartActivity reads back the account and password of the last successful login.
		StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("mingyuan", next.accountInput.getText().toString());
		assertEquals("my123456", next.passwordInput.getText().toString());
	}
}
