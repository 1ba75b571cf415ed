/*
 * On each timer run, sends empty message 0 to the service's handler, so the work runs on the
 * handler's thread.
 */
package cn.com.belrilio.iotona;

import java.util.TimerTask;

final class PollTask extends TimerTask
{
	private AppService service;

	PollTask(AppService appService)
	{
		service = appService;
	}

	@Override
	public final void run()
	{
		service.handler.sendEmptyMessage(0);
	}
}
