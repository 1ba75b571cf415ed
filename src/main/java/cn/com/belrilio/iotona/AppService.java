/*
 * Runs a repeating check for one device named in stored settings. restartMonitor reads a
 * "deviceCode=minutes" setting and schedules a one-shot PollTask on the service's single Timer.
 * Each of the result methods (onSuccess, onError, onFailure) ends by calling restartMonitor, so
 * the cycle continues until the setting is empty or malformed or the service is destroyed. A
 * non-empty result is handed to the handler when this app is in front, and shown as a notification
 * otherwise.
 */
package cn.com.belrilio.iotona;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;

import cn.com.belrilio.callback.Callback;
import cn.com.belrilio.callback.ErrorCallback;
import cn.com.belrilio.util.LogUtil;
import cn.com.belrilio.util.PrefsStore;

public class AppService extends Service implements Callback, ErrorCallback {
	/**
	 * One Timer for the service's whole life; it runs each PollTask and is cancelled for good in
	 * onDestroy.
	 */
	private Timer timer = new Timer();
	private PollTask monitorTask;
	/**
	 * Fixed id, so each new alert replaces the previous notification instead of adding another.
	 */
	private static int notifyId = 999999;
	Handler handler = new AppServiceHandler(this);
	
	private boolean destroyed = false;
	
	/**
	 * Replaced by the first element of each successful result.
	 */
	String lastTime = "";
	String monitorDevice;
	
	/**
	 * Synchronized together with onDestroy's block, so the destroyed check and the schedule call
	 * cannot interleave with the timer being cancelled. Cancelling the old task first keeps at
	 * most one PollTask pending.
	 */
	private synchronized void restartMonitor() {
		Log.e("AppService", "startTask");
		if (monitorTask != null) {
			monitorTask.cancel();
		}
		if (destroyed) {
			return;
		}
		PrefsStore ps = new PrefsStore(getBaseContext());
		String str = ps.getString("server", "monitordevice");
		if (str == null || str.length()==0) {
			Log.e("startTask", "停止检测");
			return;
		}
		// Setting is "deviceCode=minutes", e.g. "D01=5"; no '=', an empty part, or more than one
		// '=' gives a length other than 2 and stops monitoring.
		String[] ss = str.split("=");
		if (ss.length!=2) {
			Log.e("startTask", "停止检测");
			return;
		}
		monitorDevice = ss[0];
		// A non-numeric minutes part, e.g. "D01=x", makes parseInt throw NumberFormatException out
		// of this method.
		int time = Integer.parseInt(ss[1]);
		monitorTask = new PollTask(this);
		// One-shot: "D01=5" runs once after 5*60*1000 = 300000 ms; the next run is scheduled only
		// when a result callback calls restartMonitor again.
		timer.schedule(monitorTask, 1000*60*time);
		Log.e("startTask", "开启检测("+monitorDevice+":"+time+")");
	}
	
	void executeTask() {
		Log.e("AppService", "start executeTask:" + monitorDevice);
		// Each call starts a fresh AppServiceThread and returns at once.
		new AppServiceThread(this).start();
	}
	
	void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public final void onError(Exception e) {
		LogUtil.logError("AppService", e);
		restartMonitor();
	}

	@Override
	public final void onSuccess(Object data) {
		// Expects a String[] of {lastTime, content}; null or empty content skips any alert but
		// still reschedules below.
		String[] ss = (String[]) data;
		lastTime = ss[0];
		String content = ss[1];
		if (content!=null && content.length()>0) {
			boolean showApp = false;
			// getRunningTasks(1) reports only the front task. The content goes to the handler as
			// message 1 when that task's top activity belongs to this package, and to a
			// notification otherwise.
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	        if (tasks != null && tasks.size() > 0) {
	        	ComponentName cn = tasks.get(0).topActivity;
	            if (this.getPackageName().equals(cn.getPackageName())) {
	            	showApp = true;
	            }
	        }
	        if (showApp) {
				handler.obtainMessage(1, content).sendToTarget();
	        } else {
				Log.e("AppService","onReceive:"+content);
				Context context = getApplicationContext();
		        NotificationManager nm = (NotificationManager) context
		        		.getSystemService(Context.NOTIFICATION_SERVICE);
		        // This Notification only holds the icon, ticker, light, sound and vibration
		        // values; the Builder below builds the one actually posted from them.
		        Notification n = new Notification();
		        n.icon = R.drawable.app36;
		        n.tickerText = "智汇互联";
		        n.ledARGB = 0xff00ff00;
		        n.ledOffMS = 1000;
		        n.ledOnMS = 1000;
		        n.flags = Notification.FLAG_AUTO_CANCEL;
		        n.defaults |= Notification.DEFAULT_SOUND;
		        n.vibrate = new long[]{0, 500};
				
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClass(context, StartCertActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                		Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// Tapping the notification opens StartCertActivity in a new task, or resets an
				// existing one.
				PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
				n = new Notification.Builder(context).setSmallIcon(n.icon).setTicker(n.tickerText)
						.setLights(n.ledARGB, n.ledOnMS, n.ledOffMS).setAutoCancel(true).setDefaults(n.defaults)
						.setVibrate(n.vibrate).setContentTitle("[智汇互联]监控提醒").setContentText(content)
						.setContentIntent(pi).build();
				nm.notify(notifyId, n);
			}
		}
		restartMonitor();
	}
	
	@Override
	public final void onFailure(String data) {
		Log.e("AppService","onReceive:"+data);
		restartMonitor();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("AppService", "onCreate");
	}

	@Override
	public void onDestroy() {
		Log.e("AppService", "onDestroy");
		super.onDestroy();
		if (monitorTask != null) {
			monitorTask.cancel();
		}
		// A cancelled Timer cannot schedule again, so this instance must not restart monitoring
		// after this: an answer that comes later schedules nothing.
		synchronized (this) {
			destroyed = true;
			timer.cancel();
		}
		((IotApplication)getApplicationContext()).sendAppMessage();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.e("AppService", "onStart");
		restartMonitor();
	}
}
