/*
 * Fullscreen dialog that lists one device's sensor settings and stores a monitor value for that
 * device. setDevice must be called before the dialog is shown, because onCreate compares the
 * stored setting with the device code. onCreate pre-fills the monitor fields and starts
 * SensorSettingQueryThread. The dialog is also that query's Callback and ErrorCallback: a sensor
 * list is stored and what 1 is posted to AlarmMessageHandler, while failures post what 0 with a
 * message and close the dialog. showSensors and saveMonitorDevice touch views, so they belong on
 * the UI thread.
 */
package cn.com.belrilio.iotona;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.com.belrilio.api.DeviceInfo;
import cn.com.belrilio.api.SensorInfo;
import cn.com.belrilio.callback.Callback;
import cn.com.belrilio.callback.ErrorCallback;
import cn.com.belrilio.util.PrefsStore;

public final class SensorSetDialog extends Dialog implements
		Callback, ErrorCallback {
	LinearLayout listLayout;
	EditText monitorInput;
	CheckBox enableCheckBox;
	DeviceInfo device;
	List<SensorInfo> sensors;
	View loadingView;
	PrefsStore settings;
	Handler handler = new AlarmMessageHandler(this);
	private View.OnClickListener backListener = new DismissDialogClickListener(this);
	private View.OnClickListener saveListener = new SaveAlarmClickListener(this);

	public SensorSetDialog(Context context) {
		super(context, R.style.dialog_fullscreen);
	}

	/**
	 * 保存监控设备设置，格式为“设备编号=数值”；未勾选或未填写时保存为空
	 */
	void saveMonitorDevice() {
		String value = monitorInput.getText().toString();
		boolean checked = enableCheckBox.isChecked();
		// For example, device code D1 with 30 typed and the box ticked stores "D1=30". An unticked
		// box or empty input stores "", which onCreate treats as nothing saved.
		String setData = value.length() > 0 && checked
				? device.getDeviceCode() + "=" + value : "";
		// Only one device's monitor value is kept, so saving overwrites any value stored for
		// another device.
		settings.putString("server", "monitordevice", setData);
		((IotApplication) getOwnerActivity().getApplication()).sendAppMessage();
	}

	/**
	 * 隐藏加载提示，并为每个传感器添加一行设置项
	 */
	void showSensors() {
		loadingView.setVisibility(View.INVISIBLE);
		// A null or empty list leaves just the hidden loading view; each call appends another full
		// set of rows to listLayout.
		if (sensors != null && sensors.size() != 0) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (SensorInfo sensor : sensors) {
				View row = inflater.inflate(R.layout.sensorsetrow, null);
				listLayout.addView(row);
				((TextView) row.findViewById(R.id.txt_name)).setText(sensor.getSensorName());
				((TextView) row.findViewById(R.id.txt_ratio)).setText(RoomFragment
						.unitOf(sensor.getSensorType()));
				// Min and max are written only when non-empty, so otherwise the row keeps its
				// layout defaults.
				if (sensor.getSensorMin() != null && sensor.getSensorMin().length() > 0) {
					((EditText) row.findViewById(R.id.txt_min)).setText(sensor.getSensorMin());
				}
				if (sensor.getSensorMax() != null && sensor.getSensorMax().length() > 0) {
					((EditText) row.findViewById(R.id.txt_max)).setText(sensor.getSensorMax());
				}
				if (sensor.isAlarm()) {
					((CheckBox) row.findViewById(R.id.chk_notify)).setChecked(true);
				}
			}
		}
	}

	public final void setDevice(final DeviceInfo device) {
		this.device = device;
	}

	@Override
	public final void onError(Exception e) {
		handler.obtainMessage(0, "网络连接异常，请检查网络设置，然后重试!").sendToTarget();
		dismiss();
	}

	@Override
	public final void onSuccess(Object data) {
		// Unchecked cast: data must be a List of SensorInfo, or the error surfaces later in the
		// showSensors loop.
		this.sensors = (List<SensorInfo>) data;
		handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public final void onFailure(String message) {
		// The message is posted before dismiss, so the handler still receives it after the dialog
		// closes.
		handler.obtainMessage(0, message).sendToTarget();
		dismiss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensorset);
		settings = new PrefsStore(getContext());
		listLayout = (LinearLayout) findViewById(R.id.list_line);
		loadingView = findViewById(R.id.loading);
		findViewById(R.id.btn_back).setOnClickListener(this.backListener);
		findViewById(R.id.btn_save).setOnClickListener(this.saveListener);
		monitorInput = (EditText) findViewById(R.id.txt_ratio);
		enableCheckBox = (CheckBox) findViewById(R.id.chk_check);
		String setData = settings.getString("server", "monitordevice");
		if (setData != null && setData.length() > 0) {
			// "D1=30" gives two parts and is applied. "D1=" gives one part because split drops
			// trailing empties, and "a=b=c" gives three, so both are ignored.
			String[] parts = setData.split("=");
			if (parts.length == 2) {
				// Pre-fills the fields only when the saved code matches this dialog's device.
				if (parts[0].equals(device.getDeviceCode())) {
					this.monitorInput.setText(parts[1]);
					this.enableCheckBox.setChecked(true);
				}
			}
		}
		new SensorSettingQueryThread(this).start();
	}

}
