// Stand-in for the drone SDK's internal class LinkStateDispatcher (the SDK's internals are not available here).
package dji.midware.data.manager.P3;

public class LinkStateDispatcher {
}
