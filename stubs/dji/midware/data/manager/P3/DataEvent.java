// Stand-in for the drone SDK's internal enum DataEvent (the SDK's internals are not available here).
package dji.midware.data.manager.P3;

/** Link events posted on the bus. */
public enum DataEvent {
    ConnectLose
}
