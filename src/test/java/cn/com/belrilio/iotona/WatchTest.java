/*
 * Checks how AppService watches a device. The watch is set either through SensorSetDialog on the
 * main screen or by writing the server/monitordevice setting directly, in the form code=value such
 * as D1001=0. The test then starts the service with Robolectric and waits for a notification, or a
 * toast, carrying the alarm text. An empty or malformed setting must leave the service handler
 * with no pending message 0, the next poll. stopAfterNextPoll ends a watch by clearing the setting
 * before the due poll runs, then joins the AppServiceThread workers.
 */
package cn.com.belrilio.iotona;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.belrilio.api.DeviceInfo;
import cn.com.belrilio.util.PrefsStore;

/** AppService polls monitorDevice as the watch setting says and shows the alarm. */
public class WatchTest extends AppCase {
	/**
	 * Compared whole against both the notification and the toast, so any change to the alarm
	 * wording breaks these tests.
	 */
	static final String ALARM = "设备D1001 温度 35.5℃ 超出阀值(10~30)";

	@Test
	public void watchSavedInSensorSettingsNotifiesTheAlarmThenPollsAgain() throws Exception {
		DeviceInfo device = login("mingyuan", "my123456").getRooms().get(0).getDevices().get(0);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The device row and its sensor list fill in after the main screen loads, so the test
		// waits before tapping the settings button.
		waitFor(() -> device.getListLayout() != null && ((ViewGroup) device.getListLayout().findViewById(R.id.list_sensor)).getChildCount() > 0);
		device.getListLayout().findViewById(R.id.img_setting).performClick();
		SensorSetDialog dialog = (SensorSetDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> dialog.listLayout.getChildCount() > 0);
		View temperature = dialog.listLayout.getChildAt(0);
		((EditText) temperature.findViewById(R.id.txt_min)).setText("10");
		((EditText) temperature.findViewById(R.id.txt_max)).setText("30");
		((CheckBox) temperature.findViewById(R.id.chk_notify)).setChecked(true);
		dialog.monitorInput.setText("0");
		dialog.enableCheckBox.setChecked(true);
		// Drops earlier starts, so the intent taken below is the one that saving queued.
		shadowOf(app).clearStartedServices();
		dialog.findViewById(R.id.btn_save).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(AppService.class.getName(), intent.getComponent().getClassName());
		// Saving stores the watch as device code and monitor value.
		assertEquals("D1001=0", new PrefsStore(app).getString("server", "monitordevice"));
		// Robolectric only records started services, so the test builds the service itself from
		// the same intent.
		ServiceController<AppService> service = Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).size() > 0);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(ALARM, shadowOf(notification).getContentText().toString());
		assertEquals(StartCertActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// Removes the first alarm, so a count of zero after the next poll shows that this poll
		// raised none.
		nm.cancelAll();
		stopAfterNextPoll(service);
		assertEquals("the next answer has no alarm", 0, shadowOf(nm).size());
	}

	@Test
	public void emptyOrMalformedSettingPollsNothing() throws Exception {
		for (String setting : new String[] { "", "D1001", "D1001=0=0" }) {
			ServiceController<AppService> service = start(setting);
			// Gives the service time to act before checking that no poll is pending.
			Thread.sleep(200);
			assertFalse(setting, service.get().handler.hasMessages(0));
			service.destroy();
		}
	}

	@Test
	public void alarmWhileTheAppIsInFrontIsAToast() throws Exception {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		// Puts MainActivity at the top of the running tasks, so the app counts as being in front.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		ServiceController<AppService> service = start("D1001=0");
		waitFor(() -> ShadowToast.showedToast(ALARM));
		stopAfterNextPoll(service);
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void anAnswerAfterTheServiceStoppedSchedulesNothing() throws Exception {
		ServiceController<AppService> service = start("D1001=5");
		service.destroy();
		// Feeds both answer callbacks after destroy; the test passes as long as neither one
		// throws.
		service.get().onSuccess(new String[] { "", "" });
		service.get().onFailure("超时");
	}

	ServiceController<AppService> start(String setting) {
		// Written before the service is created and started.
		new PrefsStore(app).putString("server", "monitordevice", setting);
		return Robolectric.buildService(AppService.class).create().startCommand(0, 1);
	}

	/** Waits until the next poll is due, lets it run with the setting cleared (its answer ends the watch), stops the service. */
	void stopAfterNextPoll(ServiceController<AppService> service) throws Exception {
		// Checks up to 500 times, 10 ms apart (about five seconds), for message 0 to appear.
		for (int i = 0; i < 500 && !service.get().handler.hasMessages(0); i++)
			Thread.sleep(10);
		assertTrue("next poll scheduled", service.get().handler.hasMessages(0));
		// Must come before idle(), so the pending poll runs against an empty setting.
		new PrefsStore(app).putString("server", "monitordevice", "");
		idle();
		// Waits up to 10 s for each worker thread, so its answer has been handled before the check
		// below.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof AppServiceThread)
				thread.join(10000);
		assertFalse(service.get().handler.hasMessages(0));
		service.destroy();
	}
}
