// Stand-in for the drone SDK's class P3Battery, missing from this repo (the SDK's internals are not available here).
package dji.sdk.battery;

/** An aircraft battery that reports through the battery pushes, as AircraftBattery does. */
public class P3Battery extends AircraftBattery {
}
