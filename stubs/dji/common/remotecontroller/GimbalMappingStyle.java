// Stand-in for the drone SDK's class GimbalMappingStyle, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

public enum GimbalMappingStyle {
    DEFAULT,
    CUSTOM
}
