/*
 * run calls init on the held activity, so start() runs init on a new thread.
 */
package cn.com.belrilio.iotona;

/**
 * 在子线程中执行 MainActivity 的初始化
 **/
final class InitThread extends Thread {
	private MainActivity activity;

	InitThread(MainActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		activity.init();
	}
}
