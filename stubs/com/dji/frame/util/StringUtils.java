// Stand-in for the drone SDK's helper class StringUtils (the SDK's internals are not available here).
package com.dji.frame.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
