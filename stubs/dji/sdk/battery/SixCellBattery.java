// Stand-in for the drone SDK's class SixCellBattery, missing from this repo (the SDK's internals are not available here).
package dji.sdk.battery;

/** An aircraft battery of six cells that reports through the battery pushes, as AircraftBattery does. */
public class SixCellBattery extends AircraftBattery {
    public SixCellBattery() {
        numberOfCells = 6;
    }
}
