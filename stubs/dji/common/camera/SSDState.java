// Stand-in for the drone SDK's class SSDState, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** The solid-state drive's state as last built. */
public class SSDState {
    private final SSDOperationState ssdState;
    private final boolean isConnected;
    private final SSDCapacity capacity;
    private final int remainingTime;
    private final long remainingSpaceInMB;
    private final SettingsDefinitions.VideoResolution videoResolution;
    private final SettingsDefinitions.VideoFrameRate videoFrameRate;
    private final int burstPhotoShootCount;

    /**
     * This stub has no getters, so a built state cannot be read back. The SDK's SSDState exposes
     * these fields through getters.
     */
    private SSDState(Builder builder) {
        this.ssdState = builder.ssdState;
        this.isConnected = builder.isConnected;
        this.capacity = builder.capacity;
        this.remainingTime = builder.remainingTime;
        this.remainingSpaceInMB = builder.remainingSpaceInMB;
        this.videoResolution = builder.videoResolution;
        this.videoFrameRate = builder.videoFrameRate;
        this.burstPhotoShootCount = builder.burstPhotoShootCount;
    }

    /** Keeps each field until it is set again; build() copies them all. */
    public static class Builder {
        private SSDOperationState ssdState;
        private boolean isConnected;
        private SSDCapacity capacity;
        private int remainingTime;
        private long remainingSpaceInMB;
        private SettingsDefinitions.VideoResolution videoResolution;
        private SettingsDefinitions.VideoFrameRate videoFrameRate;
        private int burstPhotoShootCount;

        public Builder ssdState(SSDOperationState value) {
            this.ssdState = value;
            return this;
        }

        public Builder isConnected(boolean value) {
            this.isConnected = value;
            return this;
        }

        public Builder capacity(SSDCapacity value) {
            this.capacity = value;
            return this;
        }

        public Builder remainingTime(int value) {
            this.remainingTime = value;
            return this;
        }

        public Builder remainingSpaceInMB(long value) {
            this.remainingSpaceInMB = value;
            return this;
        }

        public Builder videoResolution(SettingsDefinitions.VideoResolution value) {
            this.videoResolution = value;
            return this;
        }

        public Builder videoFrameRate(SettingsDefinitions.VideoFrameRate value) {
            this.videoFrameRate = value;
            return this;
        }

        public Builder burstPhotoShootCount(int value) {
            this.burstPhotoShootCount = value;
            return this;
        }

        public SSDState build() {
            return new SSDState(this);
        }
    }

    public interface Callback {
        void onUpdate(SSDState state);
    }
}
