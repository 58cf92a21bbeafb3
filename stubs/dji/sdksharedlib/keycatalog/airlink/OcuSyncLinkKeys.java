// Stand-in for the drone SDK's internal class OcuSyncLinkKeys (the SDK's internals are not available here).
package dji.sdksharedlib.keycatalog.airlink;

/** The OcuSync link's cache keys. */
public class OcuSyncLinkKeys {
}
