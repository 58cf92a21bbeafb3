// Stand-in for the drone SDK's internal class DJIFlyUnlimitManager (the SDK's internals are not available here).
package dji.pilot.flyunlimit;

import dji.pilot.flyunlimit.callback.UnlockCallback;
import dji.pilot.flyunlimit.callback.UnlockListCallback;

import java.util.ArrayList;

/**
 * Fly-zone unlocking through the unlock server. The server cannot be reached here, so unlocking
 * is refused and no unlock list arrives.
 */
public class DJIFlyUnlimitManager {

    private static final String NO_NETWORK = "no network";
    private static final DJIFlyUnlimitManager INSTANCE = new DJIFlyUnlimitManager();

    public static DJIFlyUnlimitManager getInstance() {
        return INSTANCE;
    }

    public void unlockAreas(ArrayList<Integer> areaIds, UnlockCallback callback) {
        if (callback != null) {
            callback.onFailed(NO_NETWORK);
        }
    }

    public void getLicenseAreaList(UnlockListCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_NETWORK);
        }
    }

    public void fetchUnlockLicenseFromServer(UnlockListCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_NETWORK);
        }
    }

    /** The AirMap API key: none here (empty), as no key is accepted. */
    public static String getAirmapApiKey() {
        return "";
    }

    /** Refused: no key is accepted, so the given key is not kept. */
    public static void setAirmapApiKey(String key) {
    }
}
