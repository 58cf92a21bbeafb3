// Stand-in for the drone SDK's internal class BokehEvent (the SDK's internals are not available here).
package dji.midware.media.event;

public class BokehEvent {
}
