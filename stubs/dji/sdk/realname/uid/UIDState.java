// Stand-in for the drone SDK's enum UIDState, missing from this repo (the SDK's internals are not available here).
package dji.sdk.realname.uid;

public enum UIDState {
    NOT_INITIALIZED,
    UNDETERMINED,
    OUT_OF_CHINA,
    IN_CHINA_NOT_LOGGED_IN,
    IN_CHINA_LOGGED_IN
}
