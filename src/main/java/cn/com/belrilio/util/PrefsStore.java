/*
 * Reads and writes single string values in named private SharedPreferences files through the given
 * Context.
 */
package cn.com.belrilio.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    private Context context;
    
    public PrefsStore(Context context) {
        this.context = context;
    }
    
    public final String getString(String prefsName,String key)
    {
    	SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    	// A missing key returns an empty string, not null.
    	return prefs.getString(key, "");
    }
    
    public final void putString(String prefsName,String key,String val)
    {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
    		editor.putString(key, val);
    		// commit writes synchronously. Any exception is printed and swallowed, so callers get
    		// no failure signal.
    		editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
