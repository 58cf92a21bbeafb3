// Stand-in for the drone SDK's internal class DataEyeGetPushException (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The vision system's state push. It holds the values the push carried (one setter each; setting
 * one marks the push as received).
 */
public class DataEyeGetPushException extends dji.midware.data.manager.P3.DataBase {
    private static DataEyeGetPushException instance;

    public static synchronized DataEyeGetPushException getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushException();
        }
        return instance;
    }

    private boolean inPreciseLanding;

    public synchronized boolean isInPreciseLanding() {
        return inPreciseLanding;
    }

    public synchronized void setInPreciseLanding(boolean value) {
        this.inPreciseLanding = value;
        setGetted(true);
    }

    /** The state of an advanced go-home; value() is the stand-in's own numbering (declaration order). */
    public enum AdvanceGoHomeState {
        NONE;

        public int value() {
            return ordinal();
        }
    }

    private boolean inDraw;

    public synchronized boolean isInDraw() {
        return inDraw;
    }

    public synchronized void setInDraw(boolean value) {
        this.inDraw = value;
        setGetted(true);
    }

    private boolean inTracking;

    public synchronized boolean isInTracking() {
        return inTracking;
    }

    public synchronized void setInTracking(boolean value) {
        this.inTracking = value;
        setGetted(true);
    }

    private boolean inTapFly;

    public synchronized boolean isInTapFly() {
        return inTapFly;
    }

    public synchronized void setInTapFly(boolean value) {
        this.inTapFly = value;
        setGetted(true);
    }

    private boolean inAdvanceHoming;

    public synchronized boolean isInAdvanceHoming() {
        return inAdvanceHoming;
    }

    public synchronized void setInAdvanceHoming(boolean value) {
        this.inAdvanceHoming = value;
        setGetted(true);
    }

    private AdvanceGoHomeState advanceGoHomeState = AdvanceGoHomeState.NONE;

    public synchronized AdvanceGoHomeState getAdvanceGoHomeState() {
        return advanceGoHomeState;
    }

    public synchronized void setAdvanceGoHomeState(AdvanceGoHomeState value) {
        this.advanceGoHomeState = value;
        setGetted(true);
    }

    private long visionVersion;

    public synchronized long getVisionVersion() {
        return visionVersion;
    }

    public synchronized void setVisionVersion(long value) {
        this.visionVersion = value;
        setGetted(true);
    }

    private boolean movingObjectDetectEnable;

    public synchronized boolean isMovingObjectDetectEnable() {
        return movingObjectDetectEnable;
    }

    public synchronized void setMovingObjectDetectEnable(boolean value) {
        this.movingObjectDetectEnable = value;
        setGetted(true);
    }
}
