/*
 * Thin wrappers over one private SharedPreferences file named after the app's package. Each write
 * applies a single change through commit(), so it blocks until stored and returns whether it
 * succeeded; each read returns the given default when the key is absent. Doubles have no native
 * type there and are stored as their 64-bit long bits.
 */
package dji.midware.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
*进行配置管理
 */
public class PreferenceUtils {

	/**
	 * Each call looks the file up again by package name; MODE_PRIVATE keeps it to this app.
	 */
	public static SharedPreferences getPrefs(Context c) {
		return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
	}

	public static boolean remove2(Context c, String key) {
		SharedPreferences settings = getPrefs(c);
		return settings.edit().remove(key).commit();
	}

	/**
	 * 获取特定Preference进行写操作
	 * @param key 配置key
	 * @param value 写入的值
	 * @return 写入成功返回true，否则返回false
	 */
	public static boolean putDouble(Context c, final String key, final double value) {
		SharedPreferences settings = getPrefs(c);
		// Stores the raw IEEE bits, e.g. 1.5 becomes 0x3FF8000000000000; read it back with
		// getDouble, since getLong2 would return these bits.
		return settings.edit().putLong(key, Double.doubleToRawLongBits(value))
				.commit();
	}

	public static boolean putFloat2(Context c, final String key, float value) {
		SharedPreferences settings = getPrefs(c);
		return settings.edit().putFloat(key, value).commit();
	}

	public static boolean putInt2(Context c, final String key, int value) {
		return getPrefs(c).edit().putInt(key, value).commit();
	}

	public static boolean putLong2(Context c, final String key, long value) {
		SharedPreferences settings = getPrefs(c);
		return settings.edit().putLong(key, value).commit();
	}

	public static boolean putString2(Context c, final String key, String value) {
		return getPrefs(c).edit().putString(key, value).commit();
	}

	public static boolean putBoolean2(Context c, final String key, final boolean value) {
		return getPrefs(c).edit().putBoolean(key, value).commit();
	}

		/**
         * 获取特定Preference进行读操作
         * @param key 配置key
         * @param defValue 默认值
         * @return 返回key对应的value，没有相应的key返回默认值
         */
	public static double getDouble(Context c, final String key, final double defValue) {
		// The default goes through the same bit conversion, so an absent key returns defValue
		// unchanged.
		return Double.longBitsToDouble(getPrefs(c).getLong(key, Double.doubleToLongBits(defValue)));
	}

	public static float getFloat2(Context c, final String key, final float defValue) {
		return getPrefs(c).getFloat(key, defValue);
	}

	public static int getInt2(Context c, final String key, final int defValue) {
		return getPrefs(c).getInt(key, defValue);
	}

	public static long getLong2(Context c, final String key, final long defValue) {
		return getPrefs(c).getLong(key, defValue);
	}

	public static String getString2(Context c, final String key, final String defValue) {
		return getPrefs(c).getString(key, defValue);
	}
	 
	/**
	 * As with all these getters, a key stored with a different type makes SharedPreferences throw
	 * ClassCastException.
	 */
	public static boolean getBoolean2(Context c, final String key, final boolean defValue) {
		return getPrefs(c).getBoolean(key, defValue);
	}

}
