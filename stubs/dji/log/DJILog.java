// Stand-in for the drone SDK's internal class DJILog (the SDK's internals are not available here).
package dji.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Writes the SDK's log lines to android.util.Log. */
public class DJILog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** The two flags of the callers are accepted; every line goes to the same log here. */
    public static void d(String tag, String msg, boolean flagA, boolean flagB) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static String exceptionToString(Exception e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
