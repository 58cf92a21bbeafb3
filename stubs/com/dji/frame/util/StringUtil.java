// Stand-in for the drone SDK's class StringUtil, missing from this repo (the SDK's internals are not available here).
package com.dji.frame.util;

/** Text helpers. */
public class StringUtil {

    /** Null or of length 0. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
