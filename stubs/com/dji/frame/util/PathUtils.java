// Stand-in for the drone SDK's helper class PathUtils (the SDK's internals are not available here).
package com.dji.frame.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtils {

    /** A path under the app's folder on external storage (DJI/<package>/...). */
    public static String getDbPath(Context context, String name) {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "DJI" + File.separator
                + context.getPackageName() + name;
    }
}
