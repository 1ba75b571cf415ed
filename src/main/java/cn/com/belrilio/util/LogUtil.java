/*
 * Logs an exception's message at error level, empty when either is null.
 */
package cn.com.belrilio.util;

import android.util.Log;

public final class LogUtil {
	public static void logError(String tag,Exception exception)
	{
		Log.e(tag,exception==null?"":(exception.getMessage()==null?"":exception.getMessage()));
	}
}
