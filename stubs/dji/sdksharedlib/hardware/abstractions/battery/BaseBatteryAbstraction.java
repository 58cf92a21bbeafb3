// Stand-in for the drone SDK's internal class BaseBatteryAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.error.DJIError;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.store.Store;

/**
 * Base of a battery abstraction, started with init (the battery's index). The requests a kind of
 * battery does not serve fail with COMMON_UNSUPPORTED; the subclasses override those they serve.
 */
public class BaseBatteryAbstraction extends ComponentAbstraction {
    /** The battery's index (0 for the first). */
    protected int index;

    public void init(String phyId, int index, Store store, InitCallback initCallback) {
        this.index = index;
        initialize(phyId, index, store, initCallback);
    }

    public void release() {
        destroy();
    }

    /** Whether the readings come from caches rather than from the pushes; not by default. */
    protected boolean isCached() {
        return false;
    }

    /** The serial number in the form asked for by type (as processSerialNumber). */
    protected String formatSerialNumber(String serialNumber, int type) {
        return processSerialNumber(serialNumber, type);
    }

    /** Asks the battery for its serial number (queryPushSN). */
    public void getSerialNumber(Callback callback, int type) {
        queryPushSN(callback, type);
    }

    protected void queryPushSN(Callback callback, int type) {
        unsupported(callback);
    }

    public void setSelfDischargeDays(Integer days, Callback callback) {
        unsupported(callback);
    }

    public void getSelfDischargeDays(Callback callback) {
        unsupported(callback);
    }

    public void getFirmwareVersion(Callback callback) {
        unsupported(callback);
    }

    public void getLatestWarningRecord(Callback callback) {
        unsupported(callback);
    }

    public void getHistoricalWarningRecords(Callback callback) {
        unsupported(callback);
    }

    public void getCellVoltages(Callback callback) {
        unsupported(callback);
    }

    private static void unsupported(Callback callback) {
        if (callback != null) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        }
    }
}
