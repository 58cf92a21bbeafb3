// Stand-in for the drone SDK's internal class RemoteControllerKeyCatalog (the SDK's internals are not available here).
package dji.sdksharedlib.keycatalog;

/** The remote controller's cache keys. */
public class RemoteControllerKeyCatalog extends KeyCatalog {
}
