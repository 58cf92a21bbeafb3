// Stand-in for the drone SDK's helper class FileUtil (the SDK's internals are not available here).
package com.dji.frame.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * A directory under the app's cache directory (external when mounted, else internal), made if
     * missing; null without a context.
     */
    public static String getCacheDirPath(Context context, String subDir) {
        if (context == null) {
            return null;
        }
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }
}
