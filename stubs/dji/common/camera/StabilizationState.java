// Stand-in for the drone SDK's class StabilizationState, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** Whether stabilization is on or paused, and why, as the last push set it. */
public class StabilizationState {
    private boolean active;
    private boolean paused;
    private StabilizationPauseReason pauseReason;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPauseReason(StabilizationPauseReason pauseReason) {
        this.pauseReason = pauseReason;
    }

    /** The reason for a pause as the aircraft reports it (the protocol number, kept as it came). */
    public static class StabilizationPauseReason {
        private final int value;

        private StabilizationPauseReason(int value) {
            this.value = value;
        }

        public static StabilizationPauseReason find(int value) {
            return new StabilizationPauseReason(value);
        }
    }
}
