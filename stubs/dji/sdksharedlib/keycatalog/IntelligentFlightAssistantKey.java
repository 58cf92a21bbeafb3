// Stand-in for the drone SDK's internal class IntelligentFlightAssistantKey (the SDK's internals are not available here).
package dji.sdksharedlib.keycatalog;

/** The intelligent flight assistant's cache keys. */
public class IntelligentFlightAssistantKey {
}
