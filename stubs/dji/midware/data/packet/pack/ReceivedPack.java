// Stand-in for the drone SDK's internal class ReceivedPack (the SDK's internals are not available here).
package dji.midware.data.packet.pack;

/** A reply packet as received from a device; the callers only hold and hand it on. */
public class ReceivedPack {
}
