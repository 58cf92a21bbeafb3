// Stand-in for the drone SDK's internal class ExtendedFlightController (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

/** A flight controller with model-specific extras; what it serves is in BaseFlightController. */
public class ExtendedFlightController extends BaseFlightController {
}
