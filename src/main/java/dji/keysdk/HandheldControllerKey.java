/*
 * Builds keys that name a handheld-controller parameter in the shared SDK cache, for use with
 * KeyManager. A caller passes one of the string constants to create, which fixes the component
 * index at 0. KeyHelper then joins the component name, that index and the parameter name into a
 * cache key, and a new instance wraps it. The constructor is private, so create is the only way to
 * get one.
 */
package dji.keysdk;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HandheldControllerKey extends DJIKey {
    public static final String LED_COMMAND = "LEDCommand";
    public static final String HANDHELD_NAME = "HandheldName";
    public static final String SERIAL_NUMBER = "SerialNumber";
    public static final String POWER_MODE = "PowerMode";
    public static final String IS_TRIGGER_BEING_PRESSED = "IsTriggerBeingPressed";
    public static final String STICK_GIMBAL_CONTROL_ENABLED = "StickGimbalControlEnabled";
    public static final String RECORD_AND_SHUTTER_BUTTONS = "RecordAndShutterButtons";
    public static final String TRIGGER_BUTTON = "TriggerButton";
    public static final String STICK = "Stick";
    public static final String STICK_HORIZONTAL_DIRECTION = "StickHorizontalDirection";
    public static final String STICK_VERTICAL_DIRECTION = "StickVerticalDirection";
    public static final String COMPONENT_KEY = "HandheldController";

    /**
     * Has no members and is kept only in class files, so it marks parameter-name arguments without
     * any check at run time.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface HandheldControllerParamKey {
    }

    private HandheldControllerKey(DJISDKCacheKey cacheKey) {
        super(cacheKey);
    }

    public static HandheldControllerKey create(@HandheldControllerParamKey String paramKey) {
        return create(paramKey, 0);
    }

    private static HandheldControllerKey create(@HandheldControllerParamKey String paramKey, int index) {
        return createWithCacheKey(KeyHelper.get(COMPONENT_KEY, index, paramKey));
    }

    private static HandheldControllerKey createWithCacheKey(DJISDKCacheKey cacheKey) {
        return new HandheldControllerKey(cacheKey);
    }
}
