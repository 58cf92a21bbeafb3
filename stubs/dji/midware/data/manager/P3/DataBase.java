// Stand-in for the drone SDK's internal class DataBase (the SDK's internals are not available here).
package dji.midware.data.manager.P3;

import dji.midware.data.config.P3.Ccode;
import dji.midware.data.packet.pack.ReceivedPack;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.interfaces.DataCallback;
import dji.midware.usb.P3.UsbAccessoryService;

/**
 * Base of the requests and push data. A request packs its payload (doPack into _sendData) and is
 * sent with start; a push or reply holds what it carried. The push stand-ins keep their values in
 * fields, one setter each; setting a value marks the data as received (isGetted). What the push
 * carried as a whole is set here: its raw bytes (setRecData: getRecData, getRecDataLen, get) or,
 * for a push whose values are fields, just its length (setRecDataLen); callers test
 * getRecData() != null or getRecDataLen() != 0 before reading the values. setSenderId records
 * which device sent it.
 */
public class DataBase {
    protected byte[] _sendData;
    protected byte[] _recData;
    private boolean getted;
    private int recDataLen;
    private int senderId;
    /** The device of the receiver type the request is addressed to; -1 while none was chosen. */
    protected int receiverID = -1;
    /** The reply packet last received for this request; null until a device answers. */
    protected ReceivedPack recvPack;
    /** Whether the request is sent even when its payload did not change. */
    protected boolean isSendAlways;

    public DataBase() {
    }

    public DataBase(boolean isSendAlways) {
        this.isSendAlways = isSendAlways;
    }

    /** Fills _sendData from the request's fields; nothing by default. */
    protected void doPack() {
    }

    /** Packs and returns the payload. */
    public byte[] getSendData() {
        doPack();
        return _sendData;
    }

    /** Sends the request with a plain packet carrying its payload. */
    public void start(DataCallback callback) {
        CommandPacket packet = new CommandPacket();
        packet.data = getSendData();
        start(packet, callback);
    }

    /**
     * Sends the request over the USB link: the device there (a device stand-in) answers it. With no
     * link open, or a request the device does not know, it fails with Ccode.UNDEFINED.
     */
    public void start(CommandPacket packet, DataCallback callback) {
        if (!UsbAccessoryService.send(this, callback) && callback != null) {
            callback.onFailure(Ccode.UNDEFINED);
        }
    }

    /** True once the data was received (a value or the raw bytes were set). */
    public boolean isGetted() {
        return getted;
    }

    public void setGetted(boolean getted) {
        this.getted = getted;
    }

    /** The raw bytes received, or null. */
    public byte[] getRecData() {
        return _recData;
    }

    /** The length of the data received (0 if none). */
    public int getRecDataLen() {
        return recDataLen;
    }

    /** Sets the length of the data received; a nonzero length marks the data as received. */
    public void setRecDataLen(int length) {
        this.recDataLen = length;
        if (length != 0) {
            this.getted = true;
        }
    }

    /** Takes the raw bytes a push or reply carried; marks the data as received. */
    public void setRecData(byte[] data) {
        this._recData = data;
        this.recDataLen = data == null ? 0 : data.length;
        if (data != null) {
            this.getted = true;
        }
    }

    /** The device (e.g. the camera or gimbal index) that sent the data. */
    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    /** Addresses the request to the given receiver (e.g. a camera index); returns this request. */
    public <T extends DataBase> T setReceiverId(int receiverId, Class<T> type) {
        this.receiverID = receiverId;
        return type.cast(this);
    }

    /** Addresses the request to the given receiver; returns this request. */
    public DataBase setReceiverId(int receiverId) {
        this.receiverID = receiverId;
        return this;
    }

    /**
     * Selects the data held for the given sender. The stand-ins keep per-sender values where their
     * getters take the index, so nothing needs to be swapped here.
     */
    public void swapValidData(int index) {
    }

    /**
     * Reads length bytes of the received data at offset as a little-endian number (the stand-in's
     * own byte order, as in ByteUtil). Bytes beyond the received data read as zero. Only Integer is
     * supported, the one type the callers ask for.
     */
    public <T> T get(int offset, int length, Class<T> type) {
        if (type != Integer.class) {
            throw new IllegalArgumentException("unsupported type " + type);
        }
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            int index = offset + i;
            int b = (_recData != null && index < _recData.length) ? _recData[index] & 0xFF : 0;
            value = (value << 8) | b;
        }
        return type.cast(Integer.valueOf(value));
    }

    /**
     * Sends packet (a CommandPacket) and tells nobody the outcome. The parameter is an Object so
     * that start(null) still means start(DataCallback).
     */
    public void start(Object packet) {
        start((CommandPacket) packet, null);
    }

    /** Whether msg differs from the data last received (a request that always resends overrides it). */
    protected boolean isChanged(byte[] msg) {
        return !java.util.Arrays.equals(msg, _recData);
    }
}
