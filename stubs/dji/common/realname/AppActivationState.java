// Stand-in for the drone SDK's enum AppActivationState, missing from this repo (the SDK's internals are not available here).
package dji.common.realname;

public enum AppActivationState {
    NOT_SUPPORTED,
    LOGIN_REQUIRED,
    ACTIVATED,
    UNKNOWN;

    public interface AppActivationStateListener {
        void onUpdate(AppActivationState state);
    }
}
