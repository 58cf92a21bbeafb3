// Stand-in for the drone SDK's enum SubFlyZoneShape, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flyzone;

public enum SubFlyZoneShape {
    POLYGON, CYLINDER, UNKNOWN
}
