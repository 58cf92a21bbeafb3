// Stand-in for the drone SDK's internal class BaseToggle (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.base;

import dji.midware.interfaces.DataCallback;

/**
 * Something switched on while monitored and off afterwards. The outcome of switching on goes to
 * callback.
 */
public abstract class BaseToggle {
    protected DataCallback callback;

    public void startMonitoring() {
        onEnable();
    }

    public void stopMonitoring() {
        onDisable();
    }

    protected abstract void onEnable();

    protected abstract void onDisable();
}
