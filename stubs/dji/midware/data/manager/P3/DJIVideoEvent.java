// Stand-in for the drone SDK's internal class DJIVideoEvent (the SDK's internals are not available here).
package dji.midware.data.manager.P3;

public class DJIVideoEvent {
}
