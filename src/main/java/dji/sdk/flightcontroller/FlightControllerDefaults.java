/*
 * Flight controller base whose sdkReady and smartBatteryGetted flags start true.
 */
package dji.sdk.flightcontroller;

public class FlightControllerDefaults extends FlightControllerBase {
    public FlightControllerDefaults() {
        sdkReady = true;
        smartBatteryGetted = true;
    }
}
