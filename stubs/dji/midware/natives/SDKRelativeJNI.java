// Stand-in for the drone SDK's internal class SDKRelativeJNI (the SDK's internals are not available here).
package dji.midware.natives;

/**
 * Stands in for the SDK's native library, which is not here. The strings that library hides are
 * not reproduced: keys, URLs and ids answer empty, file names are the stand-in's own names, the
 * USB accessory action is the stand-in's own action name. The licence check is closed: the SDK is
 * never activated and registration is always refused (the server cannot be reached).
 */
public class SDKRelativeJNI {
    /** RegistrationManager's code for "server could not be reached". */
    private static final int REGISTRATION_REFUSED = -5;

    public static boolean native_isSDKActivated() {
        return false;
    }

    public static int native_startRegistration(String response, String apiKey, String packageName) {
        return REGISTRATION_REFUSED;
    }

    public static int native_startRegistrationWithoutInternet(String packageName, String apiKey) {
        return REGISTRATION_REFUSED;
    }

    /** The stand-in's own broadcast action for an attached USB accessory. */
    public static String native_getUsbAccessoryAttachedString() {
        return "standin.usb.ACCESSORY_ATTACHED";
    }

    public static String native_getSDKConfigFileName() {
        return "standin_sdk_config";
    }

    public static String native_get1860DbDownloadedFileName() {
        return "standin_polygon_downloaded.db";
    }

    public static String native_get1860PolygonDbDecryptedFileName() {
        return "standin_polygon.db";
    }

    public static String native_getGeoAirmapFileName() {
        return "standin_airmap_file";
    }

    public static String native_getGeoDjiFileName() {
        return "standin_geo_file";
    }

    public static String native_getGeoAirmapUuid() {
        return "";
    }

    public static String native_getGeoDjiFileUuid() {
        return "";
    }

    public static String native_get1860TFRUpgradeKey() {
        return "";
    }

    public static String native_getDbEncryptionAc() {
        return "";
    }

    public static String native_getGEOLoginAESKey() {
        return "";
    }

    public static String native_getGeo1860DbAESKeys() {
        return "";
    }

    public static String native_getGeo1860DbSDKSignatureKeys() {
        return "";
    }

    public static String native_getGeoAndroidKey() {
        return "";
    }

    public static String native_getGeoSignatureKey() {
        return "";
    }

    public static String native_getRequestKey() {
        return "";
    }

    public static String native_getRemoteServerProdUrl() {
        return "";
    }

    public static String native_getServerUrl() {
        return "";
    }

    public static String native_getStatTestUrl() {
        return "";
    }

    public static String native_getSync1860DbFromServerApi() {
        return "";
    }

    public static String native_getSyncFileFromServerApi() {
        return "";
    }

    public static String native_getURLForMobileUnlockAreas() {
        return "";
    }

    public static String native_getUserVerificationURL() {
        return "";
    }
}
