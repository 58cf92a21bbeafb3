// Stand-in for the drone SDK's class FocusState, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** The lens and focus state as last built. */
public class FocusState {
    private final boolean isLensMounted;
    private final boolean isAFSwitchOn;
    private final SettingsDefinitions.FocusStatus focusStatus;
    private final SettingsDefinitions.FocusMode focusMode;
    private final boolean isFocusAssistantWorking;
    private final boolean isFocusAssistantEnabledForAF;
    private final boolean isFocusAssistantEnabledForMF;

    /**
     * This stub has no getters, so none of these fields can be read from a built state. The SDK's
     * FocusState exposes them through getters.
     */
    private FocusState(Builder builder) {
        this.isLensMounted = builder.isLensMounted;
        this.isAFSwitchOn = builder.isAFSwitchOn;
        this.focusStatus = builder.focusStatus;
        this.focusMode = builder.focusMode;
        this.isFocusAssistantWorking = builder.isFocusAssistantWorking;
        this.isFocusAssistantEnabledForAF = builder.isFocusAssistantEnabledForAF;
        this.isFocusAssistantEnabledForMF = builder.isFocusAssistantEnabledForMF;
    }

    /** Keeps each field until it is set again; build() copies them all. */
    public static class Builder {
        private boolean isLensMounted;
        private boolean isAFSwitchOn;
        private SettingsDefinitions.FocusStatus focusStatus;
        private SettingsDefinitions.FocusMode focusMode;
        private boolean isFocusAssistantWorking;
        private boolean isFocusAssistantEnabledForAF;
        private boolean isFocusAssistantEnabledForMF;

        public Builder isLensMounted(boolean value) {
            this.isLensMounted = value;
            return this;
        }

        public Builder isAFSwitchOn(boolean value) {
            this.isAFSwitchOn = value;
            return this;
        }

        public Builder focusStatus(SettingsDefinitions.FocusStatus value) {
            this.focusStatus = value;
            return this;
        }

        public Builder focusMode(SettingsDefinitions.FocusMode value) {
            this.focusMode = value;
            return this;
        }

        public Builder isFocusAssistantWorking(boolean value) {
            this.isFocusAssistantWorking = value;
            return this;
        }

        public Builder isFocusAssistantEnabledForAF(boolean value) {
            this.isFocusAssistantEnabledForAF = value;
            return this;
        }

        public Builder isFocusAssistantEnabledForMF(boolean value) {
            this.isFocusAssistantEnabledForMF = value;
            return this;
        }

        public FocusState build() {
            return new FocusState(this);
        }
    }

    public interface Callback {
        void onUpdate(FocusState state);
    }
}
