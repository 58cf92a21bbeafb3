// Stand-in for the drone SDK's enum UserAccountState, missing from this repo (the SDK's internals are not available here).
package dji.common.useraccount;

public enum UserAccountState {
    NOT_LOGGED_IN,
    NOT_AUTHORIZED,
    AUTHORIZED,
    TOKEN_OUT_OF_DATE,
    UNKNOWN
}
