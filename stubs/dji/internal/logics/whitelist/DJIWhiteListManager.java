// Stand-in for the drone SDK's internal class DJIWhiteListManager (the SDK's internals are not available here).
package dji.internal.logics.whitelist;

import dji.common.DJIFlyForbidError;
import dji.internal.logics.whitelist.licenses.License;
import dji.pilot.flyunlimit.callback.FlyUnlimitCallbacks;
import dji.pilot.flyunlimit.callback.WhiteListCallbacks;

/**
 * The unlock licences (white list) of the aircraft. Licences come from the licence server, which
 * cannot be reached here, so none is ever fetched.
 */
public class DJIWhiteListManager {

    private static final DJIWhiteListManager INSTANCE = new DJIWhiteListManager();

    public static DJIWhiteListManager getInstance() {
        return INSTANCE;
    }

    public void loadLicensesFromServer(String sn, String token, boolean force, WhiteListCallbacks.ResultCallback callback) {
        if (callback != null) {
            callback.onResult(DJIFlyForbidError.NETWORK_ERROR);
        }
    }

    public void getLicenses(WhiteListCallbacks.ValueCallback<License[]> callback) {
        if (callback != null) {
            callback.onFailure(DJIFlyForbidError.WHITE_LIST_NO_FETCHED_LICENSE);
        }
    }

    public void setLicenseEnabled(License license, boolean enabled, FlyUnlimitCallbacks.ResultCallback callback) {
        if (callback != null) {
            callback.onResult(DJIFlyForbidError.WHITE_LIST_NO_FETCHED_LICENSE);
        }
    }
}
