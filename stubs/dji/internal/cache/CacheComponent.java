// Stand-in for the drone SDK's internal class CacheComponent (the SDK's internals are not available here).
package dji.internal.cache;

/**
 * A component of the product cache. init() and release() bracket its life; the stand-in
 * components hold nothing, so there is nothing to set up or free.
 */
public class CacheComponent {
    public void init() {
    }

    public void release() {
    }
}
