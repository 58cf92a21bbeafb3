// Stand-in for the drone SDK's internal class DataFlycGetPushDeformStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The flight controller's landing-gear push. It holds the values the push carried (one setter
 * each; setting one marks the push as received).
 */
public class DataFlycGetPushDeformStatus extends dji.midware.data.manager.P3.DataBase {
    /** The landing-gear mode. A type of the stand-in's own, holding the value. */
    public static final class DeformMode {
        private final int value;

        public DeformMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** The landing-gear state. A type of the stand-in's own, holding the value. */
    public static final class DeformStatus {
        private final int value;

        public DeformStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static DataFlycGetPushDeformStatus instance;

    public static synchronized DataFlycGetPushDeformStatus getInstance() {
        if (instance == null) {
            instance = new DataFlycGetPushDeformStatus();
        }
        return instance;
    }

    private boolean deformProtected;

    public synchronized boolean isDeformProtected() {
        return deformProtected;
    }

    public synchronized void setDeformProtected(boolean value) {
        this.deformProtected = value;
        setGetted(true);
    }

    private DeformMode deformMode;

    public synchronized DeformMode getDeformMode() {
        return deformMode;
    }

    public synchronized void setDeformMode(DeformMode value) {
        this.deformMode = value;
        setGetted(true);
    }

    private DeformStatus deformStatus;

    public synchronized DeformStatus getDeformStatus() {
        return deformStatus;
    }

    public synchronized void setDeformStatus(DeformStatus value) {
        this.deformStatus = value;
        setGetted(true);
    }
}
