// Stand-in for the drone SDK's class DJICameraEnumMappingUtil, missing from this repo (the SDK's internals are not available here).
package dji.common.util;

import dji.common.camera.SettingsDefinitions;

/**
 * Maps protocol numbers to camera setting constants. This stand-in's own table: the number is
 * the constant's position in its enum; a number outside the enum maps to null.
 */
public class DJICameraEnumMappingUtil {

    public SettingsDefinitions.VideoResolution mapProtocolToResolution(int value) {
        SettingsDefinitions.VideoResolution[] all = SettingsDefinitions.VideoResolution.values();
        return value >= 0 && value < all.length ? all[value] : null;
    }

    public SettingsDefinitions.VideoFrameRate mapProtocolToFrameRate(int value) {
        SettingsDefinitions.VideoFrameRate[] all = SettingsDefinitions.VideoFrameRate.values();
        return value >= 0 && value < all.length ? all[value] : null;
    }
}
