// Stand-in for the drone SDK's internal class CommandPacket (the SDK's internals are not available here).
package dji.midware.data.packet.send;

/** The addressing and payload of one request, filled in field by field by the request classes. */
public class CommandPacket {
    public int senderType;
    public int receiverType;
    public int cmdType;
    public int needAck;
    public int encryptType;
    public int cmdSet;
    public int cmdId;
    public byte[] data;

    /** The device of the receiver type the packet goes to. */
    public int receiverId;
    /** How often the packet is sent again when no reply comes. */
    public int repeatTimes;
    /** How long a reply is waited for, in ms. */
    public int timeOut;
    /** How long a reply is waited for, in ms, as the requests of the other package names set it. */
    public int timeout;
    /** How often the packet is sent again when no reply comes, as those requests set it. */
    public int retryTimes;
}
