// Stand-in for the drone SDK's enum ThermalMeasurementMode, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

public enum ThermalMeasurementMode {
    DISABLED,
    SPOT_METERING,
    AREA_METERING;
}
