// Stand-in for the drone SDK's class SystemState, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** The camera's state as last built: recording, shooting, mode and recording time. */
public class SystemState {
    private final SettingsDefinitions.CameraMode mode;
    private final boolean isStoringPhoto;
    private final boolean isShootingSinglePhoto;
    private final boolean isShootingIntervalPhoto;
    /**
     * The SDK's SystemState also has getters such as isShootingBurstPhoto, isOverheating and
     * hasError. This stub copies those flags from the Builder, along with the RAW, panorama and
     * shallow-focus flags and the panorama count, but has no getter for any of them. Only the
     * mode, photo storing, single and interval shooting, recording and recording time can be read
     * back.
     */
    private final boolean isShootingBurstPhoto;
    private final boolean isShootingRAWBurstPhoto;
    private final boolean isShootingRawPhoto;
    private final boolean isShootingPanoramaPhoto;
    private final boolean isShootingShallowFocusPhoto;
    private final boolean isRecording;
    private final boolean isOverHeating;
    private final boolean hasError;
    private final int currentVideoRecordingTimeInSeconds;
    private final int currentPanoramaPhotoCount;

    private SystemState(Builder builder) {
        this.mode = builder.mode;
        this.isStoringPhoto = builder.isStoringPhoto;
        this.isShootingSinglePhoto = builder.isShootingSinglePhoto;
        this.isShootingIntervalPhoto = builder.isShootingIntervalPhoto;
        this.isShootingBurstPhoto = builder.isShootingBurstPhoto;
        this.isShootingRAWBurstPhoto = builder.isShootingRAWBurstPhoto;
        this.isShootingRawPhoto = builder.isShootingRawPhoto;
        this.isShootingPanoramaPhoto = builder.isShootingPanoramaPhoto;
        this.isShootingShallowFocusPhoto = builder.isShootingShallowFocusPhoto;
        this.isRecording = builder.isRecording;
        this.isOverHeating = builder.isOverHeating;
        this.hasError = builder.hasError;
        this.currentVideoRecordingTimeInSeconds = builder.currentVideoRecordingTimeInSeconds;
        this.currentPanoramaPhotoCount = builder.currentPanoramaPhotoCount;
    }

    public SettingsDefinitions.CameraMode getMode() {
        return mode;
    }

    public boolean isStoringPhoto() {
        return isStoringPhoto;
    }

    public boolean isShootingSinglePhoto() {
        return isShootingSinglePhoto;
    }

    public boolean isShootingIntervalPhoto() {
        return isShootingIntervalPhoto;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public int getCurrentVideoRecordingTimeInSeconds() {
        return currentVideoRecordingTimeInSeconds;
    }

    /** Keeps each field until it is set again; build() copies them all. */
    public static class Builder {
        private SettingsDefinitions.CameraMode mode;
        private boolean isStoringPhoto;
        private boolean isShootingSinglePhoto;
        private boolean isShootingIntervalPhoto;
        private boolean isShootingBurstPhoto;
        private boolean isShootingRAWBurstPhoto;
        private boolean isShootingRawPhoto;
        private boolean isShootingPanoramaPhoto;
        private boolean isShootingShallowFocusPhoto;
        private boolean isRecording;
        private boolean isOverHeating;
        private boolean hasError;
        private int currentVideoRecordingTimeInSeconds;
        private int currentPanoramaPhotoCount;

        public Builder mode(SettingsDefinitions.CameraMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder isPhotoStoring(boolean value) {
            this.isStoringPhoto = value;
            return this;
        }

        public Builder isShootingSinglePhoto(boolean value) {
            this.isShootingSinglePhoto = value;
            return this;
        }

        public Builder isShootingIntervalPhoto(boolean value) {
            this.isShootingIntervalPhoto = value;
            return this;
        }

        public Builder isShootingBurstPhoto(boolean value) {
            this.isShootingBurstPhoto = value;
            return this;
        }

        public Builder isShootingRAWBurstPhoto(boolean value) {
            this.isShootingRAWBurstPhoto = value;
            return this;
        }

        public Builder isShootingRawPhoto(boolean value) {
            this.isShootingRawPhoto = value;
            return this;
        }

        public Builder isShootingPanoramaPhoto(boolean value) {
            this.isShootingPanoramaPhoto = value;
            return this;
        }

        public Builder isShootingShallowFocusPhoto(boolean value) {
            this.isShootingShallowFocusPhoto = value;
            return this;
        }

        public Builder isRecording(boolean value) {
            this.isRecording = value;
            return this;
        }

        public Builder isOverHeating(boolean value) {
            this.isOverHeating = value;
            return this;
        }

        public Builder hasError(boolean value) {
            this.hasError = value;
            return this;
        }

        public Builder currentVideoRecordingTimeInSeconds(int seconds) {
            this.currentVideoRecordingTimeInSeconds = seconds;
            return this;
        }

        public Builder currentPanoramaPhotoCount(int count) {
            this.currentPanoramaPhotoCount = count;
            return this;
        }

        public SystemState build() {
            return new SystemState(this);
        }
    }

    public interface Callback {
        void onUpdate(SystemState state);
    }
}
