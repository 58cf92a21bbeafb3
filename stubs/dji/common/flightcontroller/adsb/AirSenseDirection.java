// Stand-in for the drone SDK's enum AirSenseDirection, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.adsb;

public enum AirSenseDirection {
    NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST, UNKNOWN
}
