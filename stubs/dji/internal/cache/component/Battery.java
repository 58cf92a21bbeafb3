// Stand-in for the drone SDK's internal class Battery (the SDK's internals are not available here).
package dji.internal.cache.component;

/** A component of the product cache (SdkCacheProduct). */
public class Battery extends dji.internal.cache.CacheComponent {
}
