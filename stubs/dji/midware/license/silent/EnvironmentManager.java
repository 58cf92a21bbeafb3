// Stand-in for the drone SDK's internal class EnvironmentManager (the SDK's internals are not available here).
package dji.midware.license.silent;

/**
 * The silent-mode licence file and the app key. A licence is valid only when checked with the
 * native library's keys, which are not here: no licence is ever valid.
 */
public class EnvironmentManager {

    private static final EnvironmentManager INSTANCE = new EnvironmentManager();

    private String licenseJson;
    private String apiKey;

    public static EnvironmentManager getInstance() {
        return INSTANCE;
    }

    public synchronized void loadLicense(String licenseJson) {
        this.licenseJson = licenseJson;
    }

    public synchronized void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /** The licence gate stays closed. */
    public boolean hasValidLicense() {
        return false;
    }
}
