// Stand-in for the drone SDK's internal class ResourceUtil (the SDK's internals are not available here).
package dji.midware.util;

import android.content.Context;

/** Looks up the app's string resources by name. */
public class ResourceUtil {
    /** The id of the string resource called name, 0 if there is none. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
