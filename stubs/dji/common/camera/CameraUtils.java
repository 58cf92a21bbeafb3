// Stand-in for the drone SDK's class CameraUtils, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/**
 * Turns the exposure numbers of a camera push into setting values. The stand-in has no table of
 * the camera's codes: each value keeps the numbers as they came.
 */
public class CameraUtils {
    public static SettingsDefinitions.ShutterSpeed getRealShutterSpeed(boolean reciprocal, int shutter, int decimal) {
        return new SettingsDefinitions.ShutterSpeed(reciprocal, shutter, decimal);
    }

    public static SettingsDefinitions.ISO getRealCameraISO(int iso) {
        return new SettingsDefinitions.ISO(iso);
    }

    public static SettingsDefinitions.ExposureCompensation getRealCameraExposureCompensation(int compensation) {
        return new SettingsDefinitions.ExposureCompensation(compensation);
    }
}
