/*
 * Applies UI updates posted by the room fragment's background work, on the handler's thread.
 * msg.what selects the action, and msg.obj must carry the matching type or the cast fails.
 */
package cn.com.belrilio.iotona;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.belrilio.api.DeviceInfo;

final class RoomHandler extends Handler
{
	private RoomFragment fragment;

	RoomHandler(RoomFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
		{
			String message = (String) msg.obj;
			fragment.showToast(message);
			break;
		}
		case 1:
		{
			DeviceInfo device = (DeviceInfo) msg.obj;
			fragment.renderDevice(device);
			break;
		}
		case 2:
		{
			Drawable image = (Drawable) msg.obj;
			// A null image keeps the current header, but the content view is shown either way.
			if (image != null)
				fragment.headerImage.setImageDrawable(image);
			fragment.contentView.setVisibility(View.VISIBLE);
			break;
		}
		case 3:
		{
			DeviceInfo device = (DeviceInfo) msg.obj;
			// Hides the loading indicator in both the list layout and the control layout of the
			// device.
			device.getListLayout().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
			device.getControlLayout().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
			break;
		}
		case 4:
		{
			DeviceSwitchController switchHandler = (DeviceSwitchController) msg.obj;
			switchHandler.toggle();
			break;
		}
		case 5:
		{
			DeviceSwitchController switchHandler = (DeviceSwitchController) msg.obj;
			switchHandler.hideProgress();
			break;
		}
		// Unknown codes are ignored.
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
