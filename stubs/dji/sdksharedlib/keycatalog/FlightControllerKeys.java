// Stand-in for the drone SDK's class FlightControllerKeys, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.keycatalog;

/** The flight controller's cache keys. */
public class FlightControllerKeys extends KeyCatalog {
}
