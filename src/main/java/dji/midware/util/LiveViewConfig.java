/*
 * Process-wide live-view settings held in static volatile fields: main and secondary camera types,
 * a bandwidth percent, a display mode and an enabled flag. The two channel-id getters pick a link
 * channel from the camera types and the percent and cache it, with -1 meaning not yet computed.
 * Each setter of a camera type or of the percent clears that cache, so the next get recomputes.
 * Small mapping helpers translate between external mode numbers and the mode constants, and two
 * predicates combine enabled with the percent.
 */
package dji.midware.util;

import dji.midware.component.DJIComponentManager;
import dji.midware.parser.plugins.DJIPluginLBChanneParser;
import dji.midware.parser.plugins.DJIPluginLBChanneParser.DJILBChannelID;

public class LiveViewConfig {

    /**
     * 实况显示模式子模式-双预览
     */
    public static final int MODE_DUAL = 2;
    /**
     * 实况显示退出子模式-无
     */
    public static final int MODE_NONE = 0;
    /**
     * Read by isBandwidthAllowed and isBandwidthLimited; while false, both ignore the percent.
     */
    public static volatile boolean enabled = false;
    public static final String BANDWIDTH_PERCENT_KEY = "UserSetMainCameraBandwidthPercent";
    private static volatile DJIComponentManager.CameraComponentType mainCameraType = DJIComponentManager.CameraComponentType.None;
    private static volatile DJIComponentManager.CameraComponentType secondaryCameraType = DJIComponentManager.CameraComponentType.None;

    /**
     * -1 marks an empty cache; a cached id is returned as is until resetChannelCache runs.
     */
    private static volatile int mainChannelId = -1;
    private static volatile int secondaryChannelId = -1;
    /**
     * Starts at 10, which getSecondaryChannelId treats like 0 and isBandwidthLimited treats as not
     * limited.
     */
    private static volatile int bandwidthPercent = 10;

    /**
     * 次级显示模式为双预览
     */
    public static final int SECONDARY_MODE_DUAL = 2;
    /**
     * 次级显示模式为无
     */
    public static final int SECONDARY_MODE_NONE = 0;

    /**
     * 实况界面显示模式
     */
    private static volatile int bandwidthMode = MODE_NONE;

    public static int getBandwidthMode() {
        return bandwidthMode;
    }

    /**
     * Unlike the other setters this leaves the channel cache alone; neither channel getter reads
     * the mode.
     */
    public static void setBandwidthMode(int bandwidthMode) {
        LiveViewConfig.bandwidthMode = bandwidthMode;
    }

    public static void setMainCameraType(DJIComponentManager.CameraComponentType mainCameraType) {
        // The field is written before the cache is cleared; because resetChannelCache and the
        // getters share the class lock, an id computed from the old type is wiped once the reset
        // runs.
        LiveViewConfig.mainCameraType = mainCameraType;
        resetChannelCache();
    }

    public static int getBandwidthPercent() {
        return bandwidthPercent;
    }

    public static void setBandwidthPercent(int bandwidthPercent) {
        LiveViewConfig.bandwidthPercent = bandwidthPercent;
        resetChannelCache();
    }

    public static void setSecondaryCameraType(DJIComponentManager.CameraComponentType secondaryCameraType) {
        LiveViewConfig.secondaryCameraType = secondaryCameraType;
        resetChannelCache();
    }

    /**
     * Maps 1 to MODE_DUAL (2) and every other input to MODE_NONE (0).
     */
    public static final int mainModeToValue(int mode) {
        switch (mode) {
            case 1:
                return MODE_DUAL;
            default:
                return MODE_NONE;
        }
    }

    public static DJIComponentManager.CameraComponentType getMainCameraType() {
        return mainCameraType;
    }

    public static final int secondaryModeToValue(int mode) {
        switch (mode) {
            case 1:
                return SECONDARY_MODE_DUAL;
            default:
                return SECONDARY_MODE_NONE;
        }
    }

    public static DJIComponentManager.CameraComponentType getSecondaryCameraType() {
        return secondaryCameraType;
    }

    /**
     * Synchronized with resetChannelCache so a lookup and a reset never interleave.
     */
    public static final synchronized int getMainChannelId() {
        if (mainChannelId != -1) {
            return mainChannelId;
        }
        // With a positive percent the main camera's type decides; at 0 or below the secondary
        // camera's type is used instead, but the result is still cached as the main id.
        if (bandwidthPercent > 0) {
            switch (mainCameraType) {
                case X4S: {
                    mainChannelId = DJIPluginLBChanneParser.DJILBChannelID.LiveView.value();
                    return mainChannelId;
                }

                case X5S: {
                    mainChannelId = DJILBChannelID.LiveView.value();
                    return mainChannelId;
                }

                case GD600: {
                    mainChannelId = DJILBChannelID.ThirdLiveViewZ30.value();
                    return mainChannelId;
                }

                case TAU336:
                case TAU640: {
                    mainChannelId = DJILBChannelID.FourthLiveViewXT.value();
                    return mainChannelId;
                }

                default:
                    // 未知相机类型时不缓存
                    return DJILBChannelID.LiveView.value();
            }
        }
        else {
            switch (secondaryCameraType) {
                case X4S: {
                    mainChannelId = DJIPluginLBChanneParser.DJILBChannelID.LiveView.value();
                    return mainChannelId;
                }
                case X5S: {
                    mainChannelId = DJILBChannelID.LiveView.value();
                    return mainChannelId;
                }

                case GD600: {
                    mainChannelId = DJILBChannelID.ThirdLiveViewZ30.value();
                    return mainChannelId;
                }

                case TAU336:
                case TAU640: {
                    mainChannelId = DJILBChannelID.FourthLiveViewXT.value();
                    return mainChannelId;
                }
                default:
                    return DJILBChannelID.LiveView.value();
            }


        }
    }

    /**
     * Maps SECONDARY_MODE_DUAL (2) back to 1; any other value, including 1 itself, yields 0.
     */
    public static final int reverseModeMapping(int mode) {
        switch (mode) {
            case SECONDARY_MODE_DUAL:
                return 1;
            default:
                return MODE_NONE;
        }
    }

    public static final synchronized int getSecondaryChannelId() {
        if (secondaryChannelId != -1) {
            return secondaryChannelId;
        }
        // Percent 0 or the default 10 selects SecondaryLiveView before the camera type is looked
        // at.
        if (bandwidthPercent == 0 || bandwidthPercent == 10) {
            secondaryChannelId = DJILBChannelID.SecondaryLiveView.value();
            return secondaryChannelId;
        }
        // Other percents choose by the secondary camera: X4S and X5S share LiveView, while GD600
        // and the TAU models each map to their own channel.
        switch (secondaryCameraType) {
            case X4S: {
                secondaryChannelId = DJILBChannelID.LiveView.value();
                return secondaryChannelId;
            }

            case X5S: {
                secondaryChannelId = DJILBChannelID.LiveView.value();
                return secondaryChannelId;
            }

            case GD600: {
                secondaryChannelId = DJILBChannelID.ThirdLiveViewZ30.value();
                return secondaryChannelId;
            }

            case TAU336:
            case TAU640: {
                secondaryChannelId = DJILBChannelID.FourthLiveViewXT.value();
                return secondaryChannelId;
            }

            default: {
                // 未知相机类型时不缓存
                return DJILBChannelID.SecondaryLiveView.value();
            }
        }

    }

    /**
     * Clears both ids together; every camera-type and percent setter calls it.
     */
    public static final synchronized void resetChannelCache() {
        secondaryChannelId = -1;
        mainChannelId = -1;
    }

    /**
     * 未启用或主相机带宽比例不为0时返回true
     */
    public static boolean isBandwidthAllowed() {
        return !enabled || getBandwidthPercent() != 0;
    }

    /**
     * True only when enabled and the percent is neither 0 nor 10; enabled with 30 gives true,
     * enabled with 10 gives false.
     */
    public static boolean isBandwidthLimited() {
        if (enabled) {
            int percent = getBandwidthPercent();
            if (percent != 0 && percent != 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pushes carry the index of the camera that sent them, so a component's index is its sender id.
     */
    public static int toCameraIndex(int componentIndex) {
        return componentIndex;
    }

    /**
     * As for cameras, a gimbal's pushes carry its component index as sender id.
     */
    public static int getGimbalSenderId(int componentIndex) {
        return componentIndex;
    }
}
