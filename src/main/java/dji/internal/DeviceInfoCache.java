/*
 * Caches the firmware versions of the flight controller, camera, gimbal, battery and remote
 * controller, plus the flight controller's internal serial number, as strings. The first
 * getInstance call builds the single instance. Its constructor registers an SDK cache listener per
 * value and then reads each current value straight away. Each later change callback overwrites its
 * field through parseVersion, and the getters just return whatever the last write left.
 */
package dji.internal;

import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class DeviceInfoCache {
    private static final String notAvailable = "N/A";
    private static final boolean enabledFlag = false;
    private static final String versionSeparator = ".";
    private static DeviceInfoCache instance;

    private String firmwareVersion = "";
    private String cameraFirmwareVersion = "";
    private String remoteControllerFirmwareVersion = "";
    private String batteryFirmwareVersion = "";
    private String gimbalFirmwareVersion = "";

    private String serialNumber = "";


    /**
     * Turns a cache update into text. A null value or null data gives "N/A", and String data is
     * returned unchanged. DataCommonGetVersion data is formatted with "." as the separator by
     * getFirmVer, and any other data type also falls back to "N/A".
     */
    private String parseVersion(DJISDKCacheParamValue val) {
        String result = notAvailable;

        if (val != null && val.getData() != null) {

            if (val.getData() instanceof String) {
                result = ((String) val.getData());
            } else if (val.getData() instanceof DataCommonGetVersion) {
                result = ((DataCommonGetVersion) val.getData()).getFirmVer(versionSeparator);
            }
        }
        return result;
    }

    /**
     * Handles the one-off read done right after registration. Version objects go through
     * getFirmVer with ".", and anything else is cast to String. A null current value therefore
     * leaves the field null until the first callback replaces it.
     */
    private String readVersion(Object value) {
        if (value instanceof DataCommonGetVersion) {
            return ((DataCommonGetVersion) value).getFirmVer(versionSeparator);
        }
        return (String) value;
    }

    /**
     * Listeners go in before the direct reads in each helper. That way a change arriving between
     * the two steps is still caught, and the direct read fills the field with the current value.
     */
    private DeviceInfoCache() {
        // listen for all firmware versions
        listenFirmwareVersions();
        listenSerialNumber();
    }

    private void consume(String obj) {
        // this method intentionally left blank
    }

    private void listenFirmwareVersions() {
        // One builder is shared by the camera, gimbal, battery and remote controller keys. Each
        // chain sets component, index 0 and param key again before build(), so every key names its
        // own component.
        DJISDKCacheKey.Builder keyBuilder = new DJISDKCacheKey.Builder();

        // flight controller
        DJISDKCache.getInstance().startListeningForUpdates(
                KeyHelper.getFlightControllerKey("FirmwareVersion"),
                new DJIParamAccessListener() {
                    @Override
                    public void onValueChange(DJISDKCacheKey djiKey, DJISDKCacheParamValue djiOldVal, DJISDKCacheParamValue djiNewVal) {
                        // Runs on every flight controller version change, replacing whatever the
                        // initial direct read stored.
                        firmwareVersion = parseVersion(djiNewVal);
                    }
                },
                true);

        // The current value is read directly so the field is filled before any change arrives. A
        // later callback overwrites it. Unlike the callback, this read formats version objects but
        // gets no "N/A" mapping.
        firmwareVersion = readVersion(ExtensionUtil.getFlightControllerValue("FirmwareVersion")) ;

        // camera firmware
        DJISDKCache.getInstance().startListeningForUpdates(
                keyBuilder.setComponentKey("Camera").setIndex(0).setParamKey("FirmwareVersion").build(),
                new DJIParamAccessListener() {
                    @Override
                    public void onValueChange(DJISDKCacheKey djiKey, DJISDKCacheParamValue djiOldVal, DJISDKCacheParamValue djiNewVal) {
                        cameraFirmwareVersion = parseVersion(djiNewVal);
                    }
                },
                true);

        cameraFirmwareVersion = readVersion(ExtensionUtil.getCameraValue("FirmwareVersion")) ;

        // gimbal
        DJISDKCache.getInstance().startListeningForUpdates(
                keyBuilder.setComponentKey("Gimbal").setIndex(0).setParamKey("FirmwareVersion").build(),
                new DJIParamAccessListener() {
                    @Override
                    public void onValueChange(DJISDKCacheKey djiKey, DJISDKCacheParamValue djiOldVal, DJISDKCacheParamValue djiNewVal) {
                        gimbalFirmwareVersion = parseVersion(djiNewVal);
                    }
                },
                true);

        gimbalFirmwareVersion = readVersion(ExtensionUtil.getGimbalValue("FirmwareVersion")) ;

        // battery
        DJISDKCache.getInstance().startListeningForUpdates(
                keyBuilder.setComponentKey("Battery").setIndex(0).setParamKey("FirmwareVersion").build(),
                new DJIParamAccessListener() {
                    @Override
                    public void onValueChange(DJISDKCacheKey djiKey, DJISDKCacheParamValue djiOldVal, DJISDKCacheParamValue djiNewVal) {
                        batteryFirmwareVersion = parseVersion(djiNewVal);
                    }
                },
                true);

        batteryFirmwareVersion = readVersion(ExtensionUtil.getBatteryValue("FirmwareVersion")) ;


        // remote controller
        DJISDKCache.getInstance().startListeningForUpdates(
                keyBuilder.setComponentKey("RemoteController").setIndex(0).setParamKey("FirmwareVersion").build(),
                new DJIParamAccessListener() {
                    @Override
                    public void onValueChange(DJISDKCacheKey djiKey, DJISDKCacheParamValue djiOldVal, DJISDKCacheParamValue djiNewVal) {
                        remoteControllerFirmwareVersion = parseVersion(djiNewVal);
                    }
                },
                true);

        remoteControllerFirmwareVersion = readVersion(ExtensionUtil.getRemoteControllerValue("FirmwareVersion")) ;
    }

    /**
     * Synchronized so that concurrent first calls create one instance and register the listeners
     * only once.
     */
    public static synchronized DeviceInfoCache getInstance() {
        if (instance == null) {
            instance = new DeviceInfoCache();
        }

        return instance;
    }

    private void listenSerialNumber() {
        // The key is built from the "FlightController" component at index 0 with
        // "InternalSerialNumber".
        DJISDKCacheKey.Builder keyBuilder = new DJISDKCacheKey.Builder();
        // flight controller's serial number
        DJISDKCache.getInstance().startListeningForUpdates(
                keyBuilder.setComponentKey("FlightController").setIndex(0).setParamKey("InternalSerialNumber").build(),
                new DJIParamAccessListener() {
                    @Override
                    public void onValueChange(DJISDKCacheKey djiKey, DJISDKCacheParamValue djiOldVal, DJISDKCacheParamValue djiNewVal) {
                        // Reuses the version parser, so a missing serial number becomes "N/A" and
                        // a String value is kept as is.
                        serialNumber = parseVersion(djiNewVal);
                    }
                },
                true);

        // The initial read is a plain String cast, so a null current value leaves the serial
        // number null until a callback fills it.
        serialNumber = (String) ExtensionUtil.getFlightControllerValue("InternalSerialNumber") ;
    }

    public String getSerialNumber(){
        return serialNumber;
    }

    public String getFirmwareVersion(){
        return firmwareVersion;
    }

    public String getRemoteControllerFirmwareVersion() {
        return remoteControllerFirmwareVersion;
    }

    public String getCameraFirmwareVersion() {
        return cameraFirmwareVersion;
    }

    public String getBatteryFirmwareVersion() {
        return batteryFirmwareVersion;
    }

    public String getGimbalFirmwareVersion() {
        return gimbalFirmwareVersion;
    }
}
