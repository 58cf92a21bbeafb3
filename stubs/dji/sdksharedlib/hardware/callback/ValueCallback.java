// Stand-in for the drone SDK's internal interface ValueCallback (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.callback;

/** The same value callback under another package name (passed where the other is taken). */
public interface ValueCallback extends dji.sdksharedlib.hardware.base.ValueCallback {
}
