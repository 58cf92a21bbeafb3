// Stand-in for the drone SDK's internal class Camera (the SDK's internals are not available here).
package dji.internal.cache.component;

/** A component of the product cache (SdkCacheProduct). */
public class Camera extends dji.internal.cache.CacheComponent {
}
