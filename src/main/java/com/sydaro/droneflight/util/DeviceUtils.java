package com.sydaro.droneflight.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for package info and screen-size checks.
 */
public class DeviceUtils {

    private static final Logger LOG = LoggerFactory.getLogger(DeviceUtils.class);

    private static boolean initialized = true;

    /**
     * Get package info for current context.
     * 
     * @return package info
     */
    public static PackageInfo getPackageInfo(final Context context) {

        PackageInfo info = null;
        try {

            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {

            info = new PackageInfo();
        }
        return info;
    }

    /**
     * Get device size.
     * 
     * @param context
     *            current context
     * @return boolean if device is tablet
     */
    public static boolean isTablet(final Context context) {

        // Only xlarge screens count as tablets. A large screen gives false.
        return isLargeScreen(context);
    }

    /**
     * Is current screen of xlarge size (at least 960x720dp).
     * 
     * @param context
     * @return true if screen is of xlarge size
     */
    public static boolean isLargeScreen(final Context context) {

        // The mask keeps only the size bits of screenLayout, which also holds other layout flags.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Is current screen of large size (at least 640x480dp).
     * 
     * @param context
     * @return true if screen is of large size
     */
    public static boolean isNormalScreen(final Context context) {

        // True only for SCREENLAYOUT_SIZE_LARGE. Small, normal and xlarge screens all give false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
