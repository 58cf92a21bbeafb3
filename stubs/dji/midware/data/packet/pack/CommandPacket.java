// Stand-in for the drone SDK's internal class CommandPacket (the SDK's internals are not available here).
package dji.midware.data.packet.pack;

/**
 * The same request packet under another package name; it is the send packet, so DataBase.start
 * takes it.
 */
public class CommandPacket extends dji.midware.data.packet.send.CommandPacket {
    /** The whole frame as packed for the link; null until a link packs it (none does here). */
    public byte[] buffer;
}
