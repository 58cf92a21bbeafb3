// Stand-in for the drone SDK's class IntelligentFlightAssistantKeys, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.keycatalog;

/** The intelligent flight assistant's cache keys (the catalog the simulated vision positioning registers). */
public class IntelligentFlightAssistantKeys extends KeyCatalog {
}
