// Stand-in for the drone SDK's class RemoteControllerFlightMode, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public class RemoteControllerFlightMode {
}
