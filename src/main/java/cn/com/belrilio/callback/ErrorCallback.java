/*
 * Listener for a task's two failure outcomes: an exception, or a failure message string.
 */
package cn.com.belrilio.callback;

public interface ErrorCallback {
	void onError(Exception e);
	void onFailure(String data);
}
