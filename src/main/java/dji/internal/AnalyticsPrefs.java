/*
 * Keeps analytics values in one private Android SharedPreferences file and offers static typed put
 * and get wrappers around it. init must run first with a non-null Context, because every method
 * checks the shared prefs field. Before that, writes are dropped silently and reads return the
 * type's default.
 */
package dji.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsPrefs {
    private static SharedPreferences prefs;
    private static final String prefsName = "dji.internal.analytics";

    private static SharedPreferences.Editor editor;


    // VALUE DEFAULTS
    private static final String defaultString = "";
    private static final long defaultLong = 0;
    private static final int defaultInt = 0;
    private static final boolean defaultBoolean = false;


    /**
     * A null context leaves prefs unset, so later calls still act as if uninitialised. A second
     * call with a context simply reopens the same named file.
     */
    public static void init(Context context){
        if(context != null){
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    public static void putInt( String key, int value) {
        // check for init inline
        if(prefs != null){
            // Each put opens a fresh editor for one key. apply() then queues the write to disk
            // asynchronously rather than blocking the caller.
            editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void putLong( String key, long value) {
        // check for init inline
        if(prefs != null){
            editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public static void putString( String key, String value) {
        // check for init inline
        if(prefs != null){
            editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static void putBoolean( String key, boolean value) {
        // check for init inline
        if(prefs != null){
            editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * A missing key and a stored default look the same here. For example, a stored 0 and an absent
     * key both give getInt 0, so use contains to tell them apart.
     */
    public static String getString(String key){
        return prefs != null ? prefs.getString(key, defaultString) : defaultString;
    }

    public static int getInt(String key){
        return prefs != null ? prefs.getInt(key, defaultInt) : defaultInt;
    }

    public static long getLong(String key){
        return prefs != null ? prefs.getLong(key, defaultLong) : defaultLong;
    }

    public static boolean getBoolean(String key){
        return prefs != null ? prefs.getBoolean(key, defaultBoolean) : defaultBoolean;
    }

    public static boolean contains(String key){
        return prefs != null ? prefs.contains(key) : false;
    }
}
