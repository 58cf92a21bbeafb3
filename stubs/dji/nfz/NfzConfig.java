// Stand-in for the drone SDK's internal class NfzConfig (the SDK's internals are not available here).
package dji.nfz;

/** Versions of the fly-zone data bundled with the SDK. */
public class NfzConfig {

    /** No polygon database is bundled here, so its version is empty. */
    private static final String CUR_1860_DATABASE_VERSION = "";

    public static String getCur1860DatabaseVersion() {
        return CUR_1860_DATABASE_VERSION;
    }
}
