// Stand-in for the drone SDK's internal class DeviceVersionObserver (the SDK's internals are not available here).
package dji.internal.version.observers;

public class DeviceVersionObserver {
}
