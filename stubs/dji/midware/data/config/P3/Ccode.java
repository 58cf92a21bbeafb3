// Stand-in for the drone SDK's internal enum Ccode (the SDK's internals are not available here).
package dji.midware.data.config.P3;

/** Result codes of requests. */
public enum Ccode {
    UNDEFINED,
    CAMERA_CRITICAL_ERR,
    NOT_SUPPORT_CURRENT_STATE,
    INVALID_PARAM,
    SUCCEED,
    TIMEOUT;
}
