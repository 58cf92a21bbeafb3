// Shared base of the stand-ins for the drone SDK's internal classes DataRcGetPushFollowFocus and DataRcGetPushFollowFocus2; not an SDK class itself.
package dji.midware.data.model.P3;

/**
 * A remote controller's focus-wheel push. It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public abstract class DataRcGetPushFollowFocusBase extends dji.midware.data.manager.P3.DataBase {
    /** The focus control type. A type of the stand-in's own, holding the value. */
    public static final class CtrlType {
        private final int value;

        public CtrlType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** The focus control direction. A type of the stand-in's own, holding the value. */
    public static final class CtrlDirection {
        private final int value;

        public CtrlDirection(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private int curCtrlStatus;

    public synchronized int getCurCtrlStatus() {
        return curCtrlStatus;
    }

    public synchronized void setCurCtrlStatus(int value) {
        this.curCtrlStatus = value;
        setGetted(true);
    }

    private CtrlType ctrlType;

    public synchronized CtrlType getCtrlType() {
        return ctrlType;
    }

    public synchronized void setCtrlType(CtrlType value) {
        this.ctrlType = value;
        setGetted(true);
    }

    private CtrlDirection ctrlDirection;

    public synchronized CtrlDirection getCtrlDirection() {
        return ctrlDirection;
    }

    public synchronized void setCtrlDirection(CtrlDirection value) {
        this.ctrlDirection = value;
        setGetted(true);
    }
}
