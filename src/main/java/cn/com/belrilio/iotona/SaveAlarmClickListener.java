/*
 * Copies the edited alarm limits into the dialog's sensors and saves them on a background thread.
 */
package cn.com.belrilio.iotona;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.com.belrilio.api.SensorInfo;

final class SaveAlarmClickListener implements View.OnClickListener {
	final SensorSetDialog dialog;

	SaveAlarmClickListener(SensorSetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		View line;
		for (int i = 0; i < dialog.listLayout.getChildCount(); i++) {
			line = dialog.listLayout.getChildAt(i);
			// Row i maps to sensors.get(i) by position, so the child order must match the list.
			// More rows than sensors would throw.
			SensorInfo sensor = dialog.sensors.get(i);

			EditText min = (EditText) line.findViewById(R.id.txt_min);
			// Min and max are stored as raw text without being parsed.
			sensor.setSensorMin(min.getText().toString());

			EditText max = (EditText) line.findViewById(R.id.txt_max);
			sensor.setSensorMax(max.getText().toString());

			CheckBox chk = (CheckBox) line.findViewById(R.id.chk_notify);
			sensor.setAlarm(chk.isChecked());
		}
		SensorSettingSaveThread thread = new SensorSettingSaveThread(this);
		thread.start();
		// The dialog closes immediately; it does not wait for the save thread.
		dialog.dismiss();
	}

}
