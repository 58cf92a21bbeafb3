// Stand-in for the drone SDK's internal class DataEyeGetPushStabilizationState (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The vision system's stabilization push. It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public class DataEyeGetPushStabilizationState extends dji.midware.data.manager.P3.DataBase {
    /** Why stabilization is paused. A type of the stand-in's own, holding the value. */
    public static final class PauseReason {
        private final int value;

        public PauseReason(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static DataEyeGetPushStabilizationState instance;

    public static synchronized DataEyeGetPushStabilizationState getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushStabilizationState();
        }
        return instance;
    }

    private boolean stateIsTurnOn;

    public synchronized boolean getStateIsTurnOn() {
        return stateIsTurnOn;
    }

    public synchronized void setStateIsTurnOn(boolean value) {
        this.stateIsTurnOn = value;
        setGetted(true);
    }

    private boolean stateIsPaused;

    public synchronized boolean getStateIsPaused() {
        return stateIsPaused;
    }

    public synchronized void setStateIsPaused(boolean value) {
        this.stateIsPaused = value;
        setGetted(true);
    }

    private PauseReason pauseReason;

    public synchronized PauseReason getPauseReason() {
        return pauseReason;
    }

    public synchronized void setPauseReason(PauseReason value) {
        this.pauseReason = value;
        setGetted(true);
    }
}
