// Stand-in for the drone SDK's internal interface Sendable (the SDK's internals are not available here).
package dji.midware.callback;

/**
 * A request that can be sent, under the other package name. The requests implement
 * dji.midware.interfaces.Sendable, which extends this one, so they can be passed where this is taken.
 */
public interface Sendable {
    void start(dji.midware.interfaces.DataCallback callback);
}
