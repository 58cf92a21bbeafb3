// Stand-in for the drone SDK's enum FlightCoordinateSystem, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.virtualstick;

public enum FlightCoordinateSystem {
    GROUND
}
