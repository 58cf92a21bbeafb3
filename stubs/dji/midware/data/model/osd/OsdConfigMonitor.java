// Stand-in for the drone SDK's internal class OsdConfigMonitor (the SDK's internals are not available here).
package dji.midware.data.model.osd;

public class OsdConfigMonitor {
}
