// Stand-in for the drone SDK's internal class DataCameraEvent (the SDK's internals are not available here).
package dji.midware.data.manager.P3;

public class DataCameraEvent {
}
