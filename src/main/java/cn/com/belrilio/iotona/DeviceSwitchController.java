/*
 * Drives one on/off controller of a device. A click starts a ControlRequestThread, and the
 * request's success, failure or error callbacks post messages to the fragment's handler, which
 * flips the icons through toggle and hides the progress view. Together, executing and
 * lastClickTime allow only one command at a time and at least ten seconds between started
 * commands.
 */
package cn.com.belrilio.iotona;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.Date;

import cn.com.belrilio.api.ControllerInfo;
import cn.com.belrilio.api.DeviceInfo;
import cn.com.belrilio.callback.Callback;
import cn.com.belrilio.callback.ErrorCallback;

final class DeviceSwitchController implements View.OnClickListener, Callback, ErrorCallback
{
    private int offIcon;
    private int onIcon;
    private ImageButton switchButton;
    private ImageView statusIcon;
    private View progressView;
    private RoomFragment fragment;
    DeviceInfo device;
    ControllerInfo controller;
    /**
     * Set when a command starts and cleared in finishCommand, whatever the outcome.
     */
    private boolean executing;
    private long lastClickTime;

    public DeviceSwitchController(RoomFragment owner, DeviceInfo deviceInfo, ControllerInfo controllerInfo, ImageButton button, ImageView imageView, int switchOn, int switchOff, View view)
    {
        fragment = owner;
        executing = false;
        lastClickTime = 0;
        device = deviceInfo;
        controller = controllerInfo;
        switchButton = button;
        statusIcon = imageView;
        onIcon = switchOn;
        offIcon = switchOff;
        progressView = view;
    }

    private void finishCommand()
    {
    	executing = false;
    	// Message 5 makes the handler call hideProgress; it is queued after any message 4 from
    	// onSuccess, so the icons flip before the progress view hides.
    	fragment.handler.obtainMessage(5, this).sendToTarget();
    }

    public final void toggle()
    {
    	// lastCommand 1 becomes 2 and any other value becomes 1; controllers of type 99 get the
    	// suc/err images instead of the switch images.
    	if (controller.lastCommand == 1)
		{
    		controller.lastCommand = 2;
    		if (controller.getControllerType() == 99)
    			switchButton.setImageResource(R.drawable.suc);
    		else
    			switchButton.setImageResource(R.drawable.switch_off);
			statusIcon.setImageResource(offIcon);
		}
		else
		{
			controller.lastCommand = 1;
    		if (controller.getControllerType() == 99)
    			switchButton.setImageResource(R.drawable.err);
    		else
    			switchButton.setImageResource(R.drawable.switch_on);
			statusIcon.setImageResource(onIcon);
		}
    }

	@Override
	public final void onError(Exception error)
	{
		fragment.handler.obtainMessage(0, "网络连接异常，请检查网络设置，然后重试!").sendToTarget();
		finishCommand();
	}

    @Override
	public final void onSuccess(Object data)
	{
    	fragment.handler.obtainMessage(4, this).sendToTarget();
		finishCommand();
	}

	@Override
	public final void onFailure(String data)
	{
		fragment.handler.obtainMessage(0, data).sendToTarget();
		finishCommand();
	}

	public final void hideProgress()
	{
		progressView.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onClick(View v)
	{	// 点击开关
		long now = new Date().getTime();
		if (executing)
		{
			fragment.showToast("指令执行中，请稍后!");
		}
		else if (now - lastClickTime < 10000)
		{
			fragment.showToast("指令间隔时间太短，请稍后!");
		}
		else
		{
			executing = true;
			lastClickTime = now;
			progressView.setVisibility(View.VISIBLE);
			new ControlRequestThread(this).start();
		}
	}
}
