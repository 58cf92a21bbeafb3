// Stand-in for the drone SDK's internal class RemoteControllerComponent (the SDK's internals are not available here).
package dji.internal.cache.component;

/** A component of the product cache (SdkCacheProduct). */
public class RemoteControllerComponent extends dji.internal.cache.CacheComponent {
}
