// Stand-in for the drone SDK's internal class ArTrackingListener (the SDK's internals are not available here).
package dji.midware.ar;

public class ArTrackingListener {
}
