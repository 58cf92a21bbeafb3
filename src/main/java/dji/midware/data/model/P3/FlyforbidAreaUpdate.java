/*
 * Builds and sends a flight-controller request that carries a mode, a 16-bit sub id, a 32-bit
 * timeout and a variable data block, and reads fields back from the reply. Callers chain the
 * setters on the shared singleton and then call start, which fills in the packet header and hands
 * it to the inherited start. doPack lays the body out in _sendData. The getters read the received
 * reply through the inherited get, not the fields set here.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdFlyc;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class FlyforbidAreaUpdate extends DataBase implements Sendable {
    private static FlyforbidAreaUpdate instance = null;
    /**
     * Starts as an empty array, so doPack yields an 8-byte body when setData is never called.
     * Setting it to null makes doPack throw NullPointerException on data.length.
     */
    private byte[] data = new byte[0];
    private int mode = 0;
    private int timeout = 0;
    private short subId = (short) 0;

    public static synchronized FlyforbidAreaUpdate getInstance() {
        if (instance == null) {
            instance = new FlyforbidAreaUpdate();
        }
        return instance;
    }

    public int getMode() {
        return get(0, 1, Integer.class).intValue();
    }

    public FlyforbidAreaUpdate setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public FlyforbidAreaUpdate setSubId(short subId) {
        this.subId = subId;
        return this;
    }

    public FlyforbidAreaUpdate setData(byte[] data) {
        this.data = data;
        return this;
    }

    public int getSubId() {
        return get(1, 1, Integer.class).intValue();
    }

    public FlyforbidAreaUpdate setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getExtra() {
        return get(2, 1, Integer.class).intValue();
    }

    public int getTimeoutValue() {
        // Reads two bytes from offset 2, so its range includes the byte getExtra reads.
        return get(2, 2, Integer.class).intValue();
    }

    @Override
    protected void doPack() {
        // The body is an 8-byte header plus the data: mode at 0, subId at 1-2, timeout at 3-6,
        // data length at 7 and data from 8. For 10 data bytes the array is 18 long.
        this._sendData = new byte[(this.data.length + 8)];
        this._sendData[0] = (byte) this.mode;
        System.arraycopy(ByteUtil.toBytes(this.subId), 0, this._sendData, 1, 2);
        System.arraycopy(ByteUtil.intToBytes(this.timeout), 0, this._sendData, 3, 4);
        // Only the low 8 bits of the length fit here, so a 300-byte block records 44 while all 300
        // bytes are still copied.
        this._sendData[7] = (byte) this.data.length;
        System.arraycopy(this.data, 0, this._sendData, 8, this.data.length);
    }

    public String getDataString() {
        byte[] data = new byte[16];
        // Copies 16 reply bytes starting at offset 2. A reply shorter than 18 bytes makes
        // arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(this._recData, 2, data, 0, 16);
        return ByteUtil.bytesToString(data, "");
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket pack = new CommandPacket();
        pack.senderType = DeviceType.APP.value();
        pack.receiverType = DeviceType.SINGLE.value();
        pack.receiverId = (byte) 5;
        pack.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        pack.needAck = DataConfig.NEEDACK.YES.value();
        pack.encryptType = DataConfig.EncryptType.NO.value();
        pack.cmdSet = CmdSet.FLYC.value();
        pack.cmdId = CmdIdFlyc.CmdIdType.UpdateFlyforbidArea.value();
        start(pack, callback);
    }
}
