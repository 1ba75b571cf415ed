/*
 * After a successful threshold save, first updates the dialog's stored monitor device, then posts
 * code 0 with a success message to the dialog's handler.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.callback.Callback;

final class ThresholdSaveCallback implements Callback {

	private SensorSettingSaveThread task;

	ThresholdSaveCallback(SensorSettingSaveThread task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(Object o) {
		this.task.owner.dialog.saveMonitorDevice();
		this.task.owner.dialog.handler
				.obtainMessage(0, "保存传感器阀值成功!").sendToTarget();
	}

}
