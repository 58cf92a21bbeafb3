// Stand-in for the drone SDK's internal class SharedPreferenceUtils (the SDK's internals are not available here).
package dji.midware.util;

import android.content.Context;

/** String preferences, kept in the same preferences as the SDK's own PreferenceUtils. */
public class SharedPreferenceUtils {
    public static String getString(Context context, String key, String defValue) {
        return PreferenceUtils.getString2(context, key, defValue);
    }

    public static boolean putString(Context context, String key, String value) {
        return PreferenceUtils.putString2(context, key, value);
    }
}
