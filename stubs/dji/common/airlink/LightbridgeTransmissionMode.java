// Stand-in for the drone SDK's internal enum LightbridgeTransmissionMode (the SDK's internals are not available here).
package dji.common.airlink;

public enum LightbridgeTransmissionMode {
    LOW_LATENCY,
    HIGH_QUALITY,
    UNKNOWN
}
