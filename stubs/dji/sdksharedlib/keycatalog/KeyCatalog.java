// Stand-in for the drone SDK's internal class KeyCatalog (the SDK's internals are not available here).
package dji.sdksharedlib.keycatalog;

/** Base of the classes that list a component's cache keys. */
public class KeyCatalog {
}
