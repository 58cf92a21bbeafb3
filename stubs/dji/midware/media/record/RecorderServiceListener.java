// Stand-in for the drone SDK's internal class RecorderServiceListener (the SDK's internals are not available here).
package dji.midware.media.record;

public class RecorderServiceListener {
}
