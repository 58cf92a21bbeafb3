// Stand-in for the drone SDK's internal class DataEyeGetPushFlatCheck (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The vision system's landing-surface check push. It holds the values the push carried (one setter
 * each; setting one marks the push as received).
 */
public class DataEyeGetPushFlatCheck extends dji.midware.data.manager.P3.DataBase {
    /** The landing-surface check result. A type of the stand-in's own, holding the value. */
    public static final class FlatStatus {
        private final int value;

        public FlatStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static DataEyeGetPushFlatCheck instance;

    public static synchronized DataEyeGetPushFlatCheck getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushFlatCheck();
        }
        return instance;
    }

    private FlatStatus flatStatus;

    public synchronized FlatStatus getFlatStatus() {
        return flatStatus;
    }

    public synchronized void setFlatStatus(FlatStatus value) {
        this.flatStatus = value;
        setGetted(true);
    }
}
