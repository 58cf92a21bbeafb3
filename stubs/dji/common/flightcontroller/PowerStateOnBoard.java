// Stand-in for the drone SDK's class PowerStateOnBoard, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public class PowerStateOnBoard {
}
