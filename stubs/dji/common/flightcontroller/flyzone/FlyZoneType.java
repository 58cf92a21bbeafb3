// Stand-in for the drone SDK's enum FlyZoneType, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flyzone;

public enum FlyZoneType {
    POLY, GEO, NFZ
}
