// Stand-in for the drone SDK's class SDCardState, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** The SD card's state as last built: inserted, formatted, full, free space and the like. */
public class SDCardState {
    private final boolean isInitializing;
    private final boolean hasError;
    private final boolean isReadOnly;
    private final boolean isInvalidFormat;
    private final boolean isFormatted;
    private final boolean isFormatting;
    private final boolean isFull;
    private final boolean isVerified;
    private final boolean isInserted;
    private final long totalSpace;
    private final long remainingSpace;
    private final long availableCaptureCount;
    private final long availableRecordingTime;

    private SDCardState(Builder builder) {
        this.isInitializing = builder.isInitializing;
        this.hasError = builder.hasError;
        this.isReadOnly = builder.isReadOnly;
        this.isInvalidFormat = builder.isInvalidFormat;
        this.isFormatted = builder.isFormatted;
        this.isFormatting = builder.isFormatting;
        this.isFull = builder.isFull;
        this.isVerified = builder.isVerified;
        this.isInserted = builder.isInserted;
        this.totalSpace = builder.totalSpace;
        this.remainingSpace = builder.remainingSpace;
        this.availableCaptureCount = builder.availableCaptureCount;
        this.availableRecordingTime = builder.availableRecordingTime;
    }

    public boolean isInitializing() {
        return isInitializing;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public boolean isInvalidFormat() {
        return isInvalidFormat;
    }

    public boolean isFormatted() {
        return isFormatted;
    }

    public boolean isFormatting() {
        return isFormatting;
    }

    public boolean isFull() {
        return isFull;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public boolean isInserted() {
        return isInserted;
    }

    /**
     * This stub reads back neither hasError nor the total space, remaining space and recording
     * time the Builder sets. The SDK's SDCardState has getters for these.
     */
    public long getAvailableCaptureCount() {
        return availableCaptureCount;
    }

    /** Keeps each field until it is set again; build() copies them all. */
    public static class Builder {
        private boolean isInitializing;
        private boolean hasError;
        private boolean isReadOnly;
        private boolean isInvalidFormat;
        private boolean isFormatted;
        private boolean isFormatting;
        private boolean isFull;
        private boolean isVerified;
        private boolean isInserted;
        private long totalSpace;
        private long remainingSpace;
        private long availableCaptureCount;
        private long availableRecordingTime;

        public Builder isInitializing(boolean value) {
            this.isInitializing = value;
            return this;
        }

        public Builder hasError(boolean value) {
            this.hasError = value;
            return this;
        }

        public Builder isReadOnly(boolean value) {
            this.isReadOnly = value;
            return this;
        }

        public Builder isInvalidFormat(boolean value) {
            this.isInvalidFormat = value;
            return this;
        }

        public Builder isFormatted(boolean value) {
            this.isFormatted = value;
            return this;
        }

        public Builder isFormatting(boolean value) {
            this.isFormatting = value;
            return this;
        }

        public Builder isFull(boolean value) {
            this.isFull = value;
            return this;
        }

        public Builder isVerified(boolean value) {
            this.isVerified = value;
            return this;
        }

        public Builder isInserted(boolean value) {
            this.isInserted = value;
            return this;
        }

        public Builder totalSpace(long value) {
            this.totalSpace = value;
            return this;
        }

        public Builder remainingSpace(long value) {
            this.remainingSpace = value;
            return this;
        }

        public Builder availableCaptureCount(long value) {
            this.availableCaptureCount = value;
            return this;
        }

        public Builder availableRecordingTime(long value) {
            this.availableRecordingTime = value;
            return this;
        }

        public SDCardState build() {
            return new SDCardState(this);
        }
    }

    public interface Callback {
        void onUpdate(SDCardState state);
    }
}
