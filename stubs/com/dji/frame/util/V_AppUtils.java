// Stand-in for the drone SDK's helper class V_AppUtils (the SDK's internals are not available here).
package com.dji.frame.util;

import android.content.Context;

import dji.thirdparty.afinal.FinalDb;
import dji.thirdparty.afinal.FinalHttp;

/** Holds the SDK's shared HTTP client and the settings of its default database. */
public class V_AppUtils {

    private static final FinalHttp FINAL_HTTP = new FinalHttp();
    private static int dbVersion;
    private static FinalDb.DbUpdateListener dbUpdateListener;

    public static FinalHttp getFinalHttp() {
        return FINAL_HTTP;
    }

    public static FinalHttp getFinalHttp(Context context) {
        return FINAL_HTTP;
    }

    public static synchronized void initDb(int version, FinalDb.DbUpdateListener listener) {
        dbVersion = version;
        dbUpdateListener = listener;
    }
}
