// Stand-in for the drone SDK's internal class RcComponentMonitor (the SDK's internals are not available here).
package dji.midware.component.rc;

public class RcComponentMonitor {
}
