package cn.com.belrilio.iotona;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.belrilio.api.ServerApi;
import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.callback.ErrorCallback;
import vstc2.nativecaller.NativeCaller;

/** Robolectric cases against the stand-in server: the app's threads answer on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	IotApplication app;

	@Before
	public void startServer() throws Exception {
		LocalServer.start();
		app = (IotApplication) RuntimeEnvironment.getApplication();
	}

	/** Lets a camera set-up that a MainActivity started finish, then frees the camera SDK. */
	@After
	public void stopCameras() throws Exception {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof InitThread)
				thread.join(10000);
		NativeCaller.Free();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Signs in through ServerApi as StartActivity does and keeps the user in the application. */
	UserInfo login(String account, String password) throws Exception {
		final UserInfo[] user = new UserInfo[1];
		ServerApi.login(account, password, data -> user[0] = (UserInfo) data, new ErrorCallback() {
			public void onError(Exception e) {
				throw new AssertionError(e);
			}

			public void onFailure(String text) {
				throw new AssertionError(text);
			}
		});
		app.setUser(user[0]);
		return user[0];
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Texts of the row views of a list layout, each row's TextView children joined. */
	static String rows(ViewGroup list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			collect(list.getChildAt(i), out.append(i > 0 ? "|" : ""));
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view instanceof TextView)
			out.append(((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
