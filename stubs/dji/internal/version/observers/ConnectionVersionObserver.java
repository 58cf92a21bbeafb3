// Stand-in for the drone SDK's internal class ConnectionVersionObserver (the SDK's internals are not available here).
package dji.internal.version.observers;

public class ConnectionVersionObserver {
}
