// Stand-in for the drone SDK's internal class FlightController (the SDK's internals are not available here).
package dji.internal.cache.component;

public class FlightController {
}
