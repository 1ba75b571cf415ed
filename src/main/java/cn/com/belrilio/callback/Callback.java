/*
 * Single-method listener through which a task hands back its successful result.
 */
package cn.com.belrilio.callback;

public interface Callback {
	void onSuccess(Object data);
}
