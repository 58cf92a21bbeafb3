/*
 * Turns an air-link parameter name into an AirLinkKey that wraps a DJISDKCacheKey built by
 * KeyHelper. The string constants are the accepted parameter names. Four public factories pick the
 * key space: the generic "AirLink" component through KeyHelper.get, or a Lightbridge, OcuSync or
 * WiFi sub-link through its own KeyHelper method. Each public factory delegates to a private
 * overload that fixes the component index at 0. That overload hands the cache key to
 * createWithCacheKey, the only caller of the private constructor.
 */
package dji.keysdk;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AirLinkKey extends DJIKey {
    public static final String AIRCRAFT_ANTENNA_RSSI = "AircraftAntennaRSSI";
    public static final String AVAILABLE_CHANNEL_NUMBERS = "AvailableChannelNumbers";
    public static final String BANDWIDTH = "Bandwidth";
    public static final String BANDWIDTH_ALLOCATION_FOR_HDMI_VIDEO_INPUT_PORT = "BandwidthAllocationForHDMIVideoInputPort";
    public static final String BANDWIDTH_ALLOCATION_FOR_LB_VIDEO_INPUT_PORT = "BandwidthAllocationForLBVideoInputPort";
    public static final String BANDWIDTH_ALLOCATION_FOR_LEFT_CAMERA = "BandwidthAllocationForLeftCamera";
    public static final String CHANNEL_INTERFERENCE = "ChannelInterference";
    public static final String CHANNEL_NUMBER = "ChannelNumber";
    public static final String CHANNEL_RANGE = "ChannelRange";
    public static final String CHANNEL_SELECTION_MODE = "ChannelSelectionMode";
    public static final String DATA_RATE = "DataRate";
    public static final String DOWNLINK_SIGNAL_QUALITY = "DownlinkSignalQuality";
    public static final String DYNAMIC_DATA_RATE = "DynamicDataRate";
    public static final String FREQUENCY_POINT_INDEX = "FrequencyPointIndex";
    public static final String FREQUENCY_POINT_INDEX_VALID_RANGE = "FrequencyPointIndexValidRange";
    public static final String FREQUENCY_POINT_RSSIS = "FrequencyPointRSSIs";
    public static final String HDMI_OUTPUT_FORMAT = "HDMIOutputFormat";
    public static final String IS_EXT_VIDEO_INPUT_PORT_ENABLED = "isEXTVideoInputPortEnabled";
    public static final String IS_LIGHTBRIDGE_LINK_SUPPORTED = "IsLightbridgeLinkSupported";
    public static final String IS_WIFI_LINK_SUPPORTED = "IsWiFiLinkSupported";
    /**
     * Holds the same string as WIFI_FREQUENCY_BAND, so the name alone does not tell the two apart;
     * the factory it is passed to (createLightbridgeLinkKey or createWiFiLinkKey) decides which
     * key is built.
     */
    public static final String LB_FREQUENCY_BAND = "FrequencyBand";
    public static final String MAGNETIC_INTERFERENCE = "MagneticInterference";
    public static final String PASSWORD = "Password";
    public static final String PIP_POSITION = "PIPPosition";
    public static final String REBOOT = "Reboot";
    public static final String REMOTE_CONTROLLER_ANTENNA_RSSI = "RemoteControllerAntennaRSSI";
    public static final String SDI_OUTPUT_FORMAT = "SDIOutputFormat";
    public static final String SECONDARY_VIDEO_DISPLAY_MODE = "SecondaryVideoDisplayMode";
    public static final String SECONDARY_VIDEO_OSD_BOTTOM_MARGIN = "SecondaryVideoOSDBottomMargin";
    public static final String SECONDARY_VIDEO_OSD_ENABLED = "SecondaryVideoOSDEnabled";
    public static final String SECONDARY_VIDEO_OSD_LEFT_MARGIN = "SecondaryVideoOSDLeftMargin";
    public static final String SECONDARY_VIDEO_OSD_RIGHT_MARGIN = "SecondaryVideoOSDRightMargin";
    public static final String SECONDARY_VIDEO_OSD_TOP_MARGIN = "SecondaryVideoOSDTopMargin";
    public static final String SECONDARY_VIDEO_OSD_UNIT = "SecondaryVideoOSDUnits";
    public static final String SECONDARY_VIDEO_OUTPUT_ENABLED = "SecondaryVideoOutputEnabled";
    public static final String SECONDARY_VIDEO_OUTPUT_PORT = "SecondaryVideoOutputPort";
    public static final String SSID = "SSID";
    public static final String SUPPORTED_FREQUENCY_BANDS = "SupportedFrequencyBands";
    public static final String TRANSMISSION_MODE = "TransmissionMode";
    public static final String UPLINK_SIGNAL_QUALITY = "UplinkSignalQuality";
    public static final String WARNING_MESSAGES = "WarningMessages";
    public static final String WIFI_FREQUENCY_BAND = "FrequencyBand";

    /**
     * These are memberless marker annotations that tag which names each factory expects. CLASS
     * retention keeps them in the class file but not at runtime through reflection. With no
     * modifier they are visible only inside the package, so outside callers can call the factories
     * but cannot name the markers.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface AirLinkParamKey {
    }

    @Retention(RetentionPolicy.CLASS)
    @interface LightbridgeLinkParamKey {
    }

    @Retention(RetentionPolicy.CLASS)
    @interface OcuSyncLinkParamKey {
    }

    @Retention(RetentionPolicy.CLASS)
    @interface WIFILinkParamKey {
    }

    /**
     * Private, so instances come only from the static factories below.
     */
    private AirLinkKey(DJISDKCacheKey paramInfo) {
        super(paramInfo);
    }

    public static AirLinkKey create(@AirLinkParamKey String paramName) {
        return create(paramName, 0);
    }

    /**
     * Private, so outside callers always reach component index 0; create("SSID") becomes
     * KeyHelper.get("AirLink", 0, "SSID").
     */
    private static AirLinkKey create(@AirLinkParamKey String paramName, int componentIndex) {
        return createWithCacheKey(KeyHelper.get("AirLink", componentIndex, paramName));
    }

    public static AirLinkKey createLightbridgeLinkKey(@LightbridgeLinkParamKey String paramName) {
        return createLightbridgeLinkKey(paramName, 0);
    }

    /**
     * The first argument to KeyHelper is fixed at 0 for this and the other sub-link factories, and
     * componentIndex fills the second slot; through the public overload both are 0.
     */
    private static AirLinkKey createLightbridgeLinkKey(@LightbridgeLinkParamKey String paramName, int componentIndex) {
        return createWithCacheKey(KeyHelper.getLightbridgeLinkKey(0, componentIndex, paramName));
    }

    public static AirLinkKey createOcuSyncLinkKey(@OcuSyncLinkParamKey String paramName) {
        return createOcuSyncLinkKey(paramName, 0);
    }

    /**
     * Same shape as the Lightbridge overload: createOcuSyncLinkKey("Bandwidth") yields
     * KeyHelper.getOcuSyncLinkKey(0, 0, "Bandwidth").
     */
    private static AirLinkKey createOcuSyncLinkKey(@OcuSyncLinkParamKey String paramName, int componentIndex) {
        return createWithCacheKey(KeyHelper.getOcuSyncLinkKey(0, componentIndex, paramName));
    }

    public static AirLinkKey createWiFiLinkKey(@WIFILinkParamKey String paramName) {
        return createWiFiLinkKey(paramName, 0);
    }

    /**
     * Same shape again; only the KeyHelper method differs, which is what separates
     * WIFI_FREQUENCY_BAND from LB_FREQUENCY_BAND despite their equal strings.
     */
    private static AirLinkKey createWiFiLinkKey(@WIFILinkParamKey String paramName, int componentIndex) {
        return createWithCacheKey(KeyHelper.getWiFiAirLinkKey(0, componentIndex, paramName));
    }

    /**
     * Single construction point shared by every factory; the cache key goes straight to the DJIKey
     * constructor with no checks here.
     */
    private static AirLinkKey createWithCacheKey(DJISDKCacheKey cacheKey) {
        return new AirLinkKey(cacheKey);
    }
}
