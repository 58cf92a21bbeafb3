// Stand-in for the drone SDK's internal class BaseOnBoardSdkFlightController (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

/** A flight controller that may carry an onboard SDK; each model says whether it does. */
public abstract class BaseOnBoardSdkFlightController extends BaseFlightController {
    protected abstract boolean isOnBoardSdkAvailable();
}
