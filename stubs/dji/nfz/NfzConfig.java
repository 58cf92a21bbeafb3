// Stand-in for the drone SDK's internal class NfzConfig (the SDK's internals are not available here).
package dji.nfz;

/** Versions of the fly-zone data bundled with the SDK. */
public class NfzConfig {

    /** No polygon database is bundled here, so its version is empty. */
    private static final String CUR_1860_DATABASE_VERSION = "";

    public static String getCur1860DatabaseVersion() {
        return CUR_1860_DATABASE_VERSION;
    }

    private static volatile String appVersion = "";

    /** The app version sent with fly-zone requests and stored with their data; empty until set. */
    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String version) {
        appVersion = version == null ? "" : version;
    }

    /** The key that signs fly-zone requests: none here (empty), as no key is made or accepted. */
    public static String getSignKey() {
        return "";
    }
}
