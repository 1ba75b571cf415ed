/*
 * Drives the main screen against the local test server after a real sign-in. It covers tab and
 * room switching, the sensor and controller lists, controller switching with its busy and interval
 * toasts, and trend charts. It also covers sensor thresholds, the certificate password change and
 * the update download. Helpers read page views from the first room's fragment and compare drawable
 * resource ids and text colours.
 */
package cn.com.belrilio.iotona;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.belrilio.api.ServerApi;
import cn.com.belrilio.util.Base64Codec;
import cn.com.belrilio.util.PrefsStore;
import cn.com.belrilio.util.SecurityUtil;

/** The main screen and its dialogs against the stand-in server. */
public class MainScreenTest extends AppCase {
	MainActivity main;
	RoomFragment room;

	/** Signs in, opens the main screen and waits for the first room's device. */
	void open(String account, String password) throws Exception {
		login(account, password);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		room = (RoomFragment) app.getUser().getRooms().get(0).fragment;
		// Ready once the first room's sensor list has rows and the fragment has finished loading,
		// so each test starts with device data in place.
		waitFor(() -> sensorRows().getChildCount() > 0 && !room.loading);
	}

	/**
	 * Page 0 of the room's pages holds the sensor list and page 1 the controller list.
	 */
	ViewGroup sensorRows() {
		return (ViewGroup) ((View) room.pages.get(0)).findViewById(R.id.list_sensor);
	}

	ViewGroup controllerRows() {
		return (ViewGroup) ((View) room.pages.get(1)).findViewById(R.id.controller_list);
	}

	/**
	 * Bottom tab buttons of the room's device pager, by index.
	 */
	View tab(int index) {
		return (View) room.navButtons.get(index);
	}

	/**
	 * Resource id the ImageView's drawable was created from, read through the Robolectric shadow,
	 * so icons compare as R.drawable ids.
	 */
	static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static int colour(View label) {
		return ((TextView) label).getCurrentTextColor();
	}

	@Test
	public void tabsSwitchAndBackAsksBeforeClosing() throws Exception {
		open("mingyuan", "my123456");
		LinearLayout person = (LinearLayout) main.findViewById(R.id.nav_persion);
		// Clicking the person tab's label, its child 1, must switch fragments just as a click on
		// the whole tab does.
		person.getChildAt(1).performClick();
		idle();
		assertTrue(main.fragments[1].isVisible());
		assertFalse(main.fragments[0].isVisible());
		// The active tab shows its light icon and the nav_sel label colour; returning to rooms
		// swaps the icons back.
		assertEquals(R.drawable.nav_person_light, image(person.getChildAt(0)));
		assertEquals(main.getResources().getColor(R.color.nav_sel), colour(person.getChildAt(1)));
		LinearLayout rooms = (LinearLayout) main.findViewById(R.id.nav_room);
		rooms.performClick();
		idle();
		assertTrue(main.fragments[0].isVisible());
		assertEquals(R.drawable.nav_person, image(person.getChildAt(0)));
		assertEquals(R.drawable.nav_room_light, image(rooms.getChildAt(0)));

		// Both the down and up events of Back are sent. A confirmation alert appears instead of
		// the activity finishing, and only its positive button finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("关闭应用程序", shadowOf(ask).getTitle());
		assertFalse("Back only asks", main.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void mainScreenWithoutASignedInUserGoesBackToSignIn() {
		// With no user in the application, creating the main screen finishes it and starts the
		// certificate sign-in activity.
		app.setUser(null);
		MainActivity restored = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(restored.isFinishing());
		assertEquals(StartCertActivity.class.getName(), shadowOf(restored).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void roomNameSwitchesTheRoom() throws Exception {
		open("mingyuan", "my123456");
		((View) main.findViewById(R.id.room_name).getParent()).performClick();
		// The dialog lists the room names, one row each, in the user's room order.
		ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list_line);
		assertEquals("R0301|R0B01", rows(list));
		// Picking the second row shows its name and that room's fragment, and hides the first
		// room's fragment.
		list.getChildAt(1).performClick();
		idle();
		assertEquals("R0B01", text(main.findViewById(R.id.rooms).getRootView(), R.id.room_name));
		assertTrue(app.getUser().getRooms().get(1).fragment.isVisible());
		assertFalse(room.isVisible());
	}

	@Test
	public void deviceDataShowsSensorsControllersAndReloadsOnATap() throws Exception {
		open("mingyuan", "my123456");
		View sensorPage = (View) room.pages.get(0);
		assertEquals("D1001", text(sensorPage, R.id.device_code));
		// The last data time is shown in parentheses.
		assertEquals("(2024-05-20 10:30:00)", text(sensorPage, R.id.txt_last_time));
		assertEquals(R.drawable.device_on, image(sensorPage.findViewById(R.id.device_status_img)));
		// Each sensor row reads name, value and unit, and the five rows come in this order.
		assertEquals("温度 : 35.5 ℃|湿度 : 56 %|光照 : 320 Lx|空气质量 : 650 ppm|PM2.5 : 42 μg/m3", rows(sensorRows()));
		assertEquals(R.drawable.wd, image(sensorRows().getChildAt(0).findViewById(R.id.sensor_img)));
		assertEquals("照明灯|空调|电动窗帘|烟感报警", rows(controllerRows()));
		assertEquals(R.drawable.c1, image(controllerRows().getChildAt(0).findViewById(R.id.controller_img)));
		assertEquals(R.drawable.c3, image(controllerRows().getChildAt(2).findViewById(R.id.controller_img)));
		// The fourth controller's switch column shows the suc image.
		assertEquals(R.drawable.suc, image(controllerRows().getChildAt(3).findViewById(R.id.controller_on)));

		// Tapping tab 1 moves the pager to page 1. Paging directly to 2 moves the highlight to tab
		// 2 and resets tab 1 to the nav colour.
		tab(1).performClick();
		assertEquals(1, room.devicePager.getCurrentItem());
		assertEquals(main.getResources().getColor(R.color.nav_sel), colour(((ViewGroup) tab(1)).getChildAt(1)));
		room.devicePager.setCurrentItem(2);
		assertEquals(main.getResources().getColor(R.color.nav_sel), colour(((ViewGroup) tab(2)).getChildAt(1)));
		assertEquals(main.getResources().getColor(R.color.nav), colour(((ViewGroup) tab(1)).getChildAt(1)));

		// A second tap while the first reload is running is refused with a please-wait toast, and
		// the reload still finishes with five rows.
		sensorPage.performClick();
		sensorPage.performClick();
		assertEquals("数据请求中，请稍后!", toast());
		waitFor(() -> !room.loading && sensorRows().getChildCount() == 5);
	}

	@Test
	public void switchingAControllerFlipsItsIconsAndRefusesHastyTaps() throws Exception {
		open("mingyuan", "my123456");
		View row = controllerRows().getChildAt(1);
		// wasOn lets the check work from either starting state by choosing which icon pair the
		// flip must reach.
		boolean wasOn = image(row.findViewById(R.id.controller_img)) == R.drawable.c2;
		// The second of two quick taps arrives while the command is still running and gets the
		// in-progress toast.
		row.findViewById(R.id.controller_on).performClick();
		row.findViewById(R.id.controller_on).performClick();
		assertEquals("指令执行中，请稍后!", toast());
		waitFor(() -> image(row.findViewById(R.id.controller_img)) == (wasOn ? R.drawable.c2_off : R.drawable.c2));
		assertEquals(wasOn ? R.drawable.switch_off : R.drawable.switch_on, image(row.findViewById(R.id.controller_on)));
		// Waits for the up control to hide; a tap right after that is refused as too soon after
		// the last command.
		waitFor(() -> row.findViewById(R.id.controller_up).getVisibility() == View.INVISIBLE);
		row.findViewById(R.id.controller_on).performClick();
		assertEquals("指令间隔时间太短，请稍后!", toast());
		((View) room.pages.get(1)).performClick();
		// Reloading the controller page shows the new state, so the server stored it rather than
		// the view only drawing it.
		waitFor(() -> !room.loading && controllerRows().getChildCount() == 4);
		assertEquals("the server keeps the new state", wasOn ? R.drawable.c2_off : R.drawable.c2,
				image(controllerRows().getChildAt(1).findViewById(R.id.controller_img)));
	}

	@Test
	public void readOnlyUsersSeeNoSwitch() throws Exception {
		// For the second account the controller switches are hidden.
		open("hechuang", "hc888888");
		assertEquals(View.INVISIBLE, controllerRows().getChildAt(0).findViewById(R.id.controller_on).getVisibility());
	}

	@Test
	public void aSensorOpensItsTrendChart() throws Exception {
		open("mingyuan", "my123456");
		// Tapping a sensor row starts ChartActivity. Robolectric does not start it, so the
		// recorded intent is built into the activity here.
		sensorRows().getChildAt(0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
		waitFor(() -> ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0) instanceof GraphicalView);
		View view = ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0);
		// The chart is laid out and drawn onto a 480×320 bitmap canvas so the shadow canvas can
		// count line segments: six history points give five.
		view.layout(0, 0, 480, 320);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		assertEquals("six points of history, five segments", 5, shadowOf(canvas).getLinePaintHistoryCount());

		// The fifth sensor has no history, so its chart activity finishes itself and shows the
		// no-data toast.
		sensorRows().getChildAt(4).performClick();
		ChartActivity empty = Robolectric.buildActivity(ChartActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(() -> empty.isFinishing());
		idle();
		assertEquals("无数据!", toast());
	}

	@Test
	public void sensorSettingsLoadSaveAndStoreTheWatch() throws Exception {
		open("mingyuan", "my123456");
		((View) room.pages.get(0)).findViewById(R.id.img_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup list = (ViewGroup) dialog.findViewById(R.id.list_line);
		// Five rows, one per sensor.
		waitFor(() -> list.getChildCount() == 5);
		View humidity = list.getChildAt(1);
		// The row text is name, unit, minimum and maximum joined with spaces.
		assertEquals("湿度 % 30 80", text(humidity, R.id.txt_name) + " " + text(humidity, R.id.txt_ratio) + " "
				+ text(humidity, R.id.txt_min) + " " + text(humidity, R.id.txt_max));
		assertFalse(((CheckBox) humidity.findViewById(R.id.chk_notify)).isChecked());
		((EditText) humidity.findViewById(R.id.txt_min)).setText("35");
		((CheckBox) humidity.findViewById(R.id.chk_notify)).setChecked(true);
		((EditText) dialog.findViewById(R.id.txt_ratio)).setText("5");
		((CheckBox) dialog.findViewById(R.id.chk_check)).setChecked(true);
		// Saves the changed minimum, the notify box, the ratio and the watch box. The watch is
		// stored locally as device code = ratio, here D1001=5.
		dialog.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "保存传感器阀值成功!".equals(toast()));
		assertEquals("D1001=5", new PrefsStore(app).getString("server", "monitordevice"));

		((View) room.pages.get(0)).findViewById(R.id.img_setting).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		ViewGroup reloaded = (ViewGroup) again.findViewById(R.id.list_line);
		waitFor(() -> reloaded.getChildCount() == 5);
		// Reopening the dialog shows the values saved by the first save.
		assertEquals("35", text(reloaded.getChildAt(1), R.id.txt_min));
		assertTrue(((CheckBox) reloaded.getChildAt(1).findViewById(R.id.chk_notify)).isChecked());
		assertEquals("5", text(again.getWindow().getDecorView(), R.id.txt_ratio));
		((EditText) reloaded.getChildAt(1).findViewById(R.id.txt_min)).setText("30");
		((CheckBox) reloaded.getChildAt(1).findViewById(R.id.chk_notify)).setChecked(false);
		((CheckBox) again.findViewById(R.id.chk_check)).setChecked(false);
		// Clears the earlier toast, whose text equals the expected one, so the wait below needs a
		// new toast from this save.
		ShadowToast.reset();
		again.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "保存传感器阀值成功!".equals(toast()));
		// With the watch box unchecked, the stored watch is an empty string.
		assertEquals("unchecked: no watch", "", new PrefsStore(app).getString("server", "monitordevice"));
	}

	@Test
	public void personTabChangesTheCertificatePassword() throws Exception {
		// Requests a certificate with password oldpwd, then fetches it with the code read from the
		// server log. It is stored in certDic as the only certificate, giving the person tab one
		// to change.
		final String[] reqNo = new String[1], cert = new String[1];
		ServerApi.requestUserCert("mingyuan", "oldpwd", "明远", "it@mingyuan.cn", "", data -> reqNo[0] = (String) data, null);
		ServerApi.fetchUserCert("mingyuan", reqNo[0], LocalServer.mailCode(reqNo[0]), data -> cert[0] = (String) data, null);
		new PrefsStore(app).putString("config", "certDic", new JSONObject().put("certs", new JSONArray().put(
				new JSONObject().put("txtCertName", "mingyuan").put("txtReqNo", reqNo[0]).put("txtCertData", cert[0]))).toString());
		open("mingyuan", "my123456");
		View person = main.fragments[1].getView();
		assertEquals("明远科技有限公司", text(person, R.id.txt_user_name));
		assertEquals("mingyuan", text(person, R.id.txt_user_account));
		person.findViewById(R.id.request).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each step sets the old, new and confirm fields and expects a toast: empty old, empty
		// new, mismatched confirm, wrong old password, then success.
		String[][] steps = { { "", "", "", "证书原密码不能为空" }, { "bad", "", "", "证书密码不能为空" },
				{ "bad", "newpwd", "other", "证书密码与确认密码不一致" }, { "bad", "newpwd", "newpwd", "证书原密码不正确" },
				{ "oldpwd", "newpwd", "newpwd", "成功修改证书密码，请妥善保存" } };
		for (String[] step : steps) {
			// A step can close the dialog, so it is reopened before the next one.
			if (!dialog.isShowing()) {
				person.findViewById(R.id.request).performClick();
				dialog = ShadowDialog.getLatestDialog();
			}
			((EditText) dialog.findViewById(R.id.oldPwd)).setText(step[0]);
			((EditText) dialog.findViewById(R.id.userPwd)).setText(step[1]);
			((EditText) dialog.findViewById(R.id.confirmPwd)).setText(step[2]);
			dialog.findViewById(R.id.request).performClick();
			// Only when the new and confirm fields match and are non-empty does a confirmation
			// alert appear; its positive button is pressed here.
			if (step[2].length() > 0 && step[1].equals(step[2])) {
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle();
			}
			assertEquals(step[3], toast());
		}
		String stored = new JSONObject(new PrefsStore(app).getString("config", "certDic")).getJSONArray("certs")
				.getJSONObject(0).getString("txtCertData");
		// The stored certificate now signs with the new password, and p7_sign returns null for the
		// old one.
		assertNotNull(SecurityUtil.p7_sign(Base64Codec.decode(stored), "newpwd", "x".getBytes()));
		assertNull(SecurityUtil.p7_sign(Base64Codec.decode(stored), "oldpwd", "x".getBytes()));
	}

	@Test
	public void settingTabFindsTheNewVersionAndDownloadsIt() throws Exception {
		open("mingyuan", "my123456");
		View setting = main.fragments[2].getView();
		// The installed version reads 1.0 and the server offers 1.1, so the new-version marker and
		// the nav badge become visible.
		assertEquals("1.0", text(setting, R.id.version));
		View newVersion = setting.findViewById(R.id.img_version_new);
		waitFor(() -> newVersion.getVisibility() == View.VISIBLE);
		ViewGroup badge = (ViewGroup) ((ViewGroup) main.findViewById(R.id.nav_setting)).getChildAt(0);
		assertEquals(View.VISIBLE, badge.getChildAt(1).getVisibility());
		((View) newVersion.getParent()).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.btn_version).contains("1.1"));
		// The no button closes the offer without downloading.
		dialog.findViewById(R.id.btn_no).performClick();
		assertFalse(dialog.isShowing());

		((View) newVersion.getParent()).performClick();
		Dialog update = ShadowDialog.getLatestDialog();
		update.findViewById(R.id.btn_yes).performClick();
		// A finished download starts an install intent: ACTION_VIEW with the APK MIME type on a
		// file of 40960 bytes, and the progress label reads 100%.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(40960, new java.io.File(install.getData().getPath()).length());
		assertEquals("100%", text(update.getWindow().getDecorView(), R.id.down_txt_progress));
		UpdateDownloadDialog large = (UpdateDownloadDialog) update;
		// 30,000,000 of 40,000,000 bytes must show 75%. Since 30,000,000 × 100 is 3,000,000,000,
		// past the int maximum of 2,147,483,647, this checks the percentage for a large file.
		large.totalBytes = 40000000;
		large.downloadedBytes = 30000000;
		large.progressHandler.sendEmptyMessage(1);
		idle();
		assertEquals("a file of 40 MB", "75%", text(update.getWindow().getDecorView(), R.id.down_txt_progress));
	}

	@Test
	public void testActivityShowsTheTitleTurnedAndScaledToTheScreen() {
		// TestActivity shows a 240×80 title image turned upright and scaled to the screen height.
		// On an 800-pixel-high screen the width should be 80 × 800 / 240 ≈ 267, and each size may
		// be off by up to 2 pixels.
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_big)).getDrawable()).getBitmap();
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		assertEquals("turned: the 240x80 title stands upright", 80 * shown.getHeight() / 240, shown.getWidth(), 2);
		assertEquals(screenHeight, shown.getHeight(), 2);
	}
}
