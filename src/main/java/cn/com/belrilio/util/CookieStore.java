/*
 * Keeps cookies by name in insertion order, and setting a known name replaces its value in place.
 * Both methods are synchronized so that threads can share one store.
 */
package cn.com.belrilio.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * cookie保存池
 */
public final class CookieStore {
	private Map<String, String> cookies = new LinkedHashMap<String, String>();

	public synchronized void setCookie(String name, String value) {
		cookies.put(name, value);
	}

	/**
	 * @return "a=1; b=2"，没有cookie时为""
	 */
	public synchronized String getCookies() {
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			if (buffer.length() > 0) buffer.append("; ");
			buffer.append(cookie.getKey() + "=" + cookie.getValue());
		}
		return buffer.toString();
	}
}
