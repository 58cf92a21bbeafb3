// Stand-in for the drone SDK's internal interface Sendable (the SDK's internals are not available here).
package dji.midware.interfaces;

/** A request that can be sent; it answers the given callback. */
public interface Sendable extends dji.midware.callback.Sendable {
    void start(DataCallback callback);
}
