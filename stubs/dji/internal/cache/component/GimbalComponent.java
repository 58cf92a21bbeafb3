// Stand-in for the drone SDK's internal class GimbalComponent (the SDK's internals are not available here).
package dji.internal.cache.component;

/** A component of the product cache (SdkCacheProduct). */
public class GimbalComponent extends dji.internal.cache.CacheComponent {
}
