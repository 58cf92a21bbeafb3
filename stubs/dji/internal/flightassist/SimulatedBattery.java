// Stand-in for the drone SDK's class SimulatedBattery, missing from this repo (the SDK's internals are not available here).
package dji.internal.flightassist;

/** The simulated battery's charge, in percent, as the simulation sets it (full until set). */
public class SimulatedBattery {
    public static volatile int chargeRemainingInPercent = 100;
}
