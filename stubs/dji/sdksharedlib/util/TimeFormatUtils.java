// Stand-in for the drone SDK's class TimeFormatUtils, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {

    /** A time in seconds since 1970-01-01 UTC, in the pattern, in the device's time zone. */
    public static String formatTimestamp(int seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000L));
    }
}
