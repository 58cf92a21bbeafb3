// Stand-in for the drone SDK's class WarningRecord, missing from this repo (the SDK's internals are not available here).
package dji.common.battery;

/** One battery warning record: the raw status word the battery reported. */
public class WarningRecord {
    private final long status;

    public WarningRecord(long status) {
        this.status = status;
    }

    /** The raw status word. */
    public long getStatus() {
        return status;
    }
}
