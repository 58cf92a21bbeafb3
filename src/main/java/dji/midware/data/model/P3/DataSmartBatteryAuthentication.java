/*
 * Sends a smart-battery Authentication request and exposes fields of the data held by the
 * instance. Callers take the shared instance, chain setOpType, setFlag and setPayload, and then
 * call start. start attaches getSendData() to an acknowledged packet for the battery. The getters
 * read one-byte integers at offsets 0, 1 and 2 through the inherited get helper, while getPayload
 * copies bytes back out of the packed send buffer.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdSmartBattery;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;

public class DataSmartBatteryAuthentication extends DataBase implements Sendable {

    /**
     * Instance
     */
    private static DataSmartBatteryAuthentication instance = null;

    /**
     * Operation type, sent as the first byte
     */
    private int opType = 0x00;

    /**
     * Sent as the second byte: 0 when set, 1 otherwise
     */
    private boolean flag = false;

    /**
     * payload
     */
    private byte[] payload;

    /**
     * Functions
     */
    public static DataSmartBatteryAuthentication getInstance() {
        // Lazily creates the shared instance on the first call. The payload reference and the
        // other settings persist across sends.
        if (instance == null) {
            instance = new DataSmartBatteryAuthentication();
        }
        return instance;
    }

    public int getOpType() {
        // Reads offset 0 through get, not the opType field set by setOpType.
        return get(0, 1, Integer.class);
    }

    public DataSmartBatteryAuthentication setOpType(int opType) {
        this.opType = opType;
        return this;
    }

    public DataSmartBatteryAuthentication setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public DataSmartBatteryAuthentication setPayload(byte[] payload) {
        // Stores the caller's array reference itself. Later changes the caller makes to that array
        // show up in the next pack.
        this.payload = payload;
        return this;
    }

    public int getResult() {
        return get(1, 1, Integer.class);
    }

    public boolean isSuccess() {
        // True only when the byte at offset 2 reads as 0.
        return (get(2, 1, Integer.class) == 0);
    }

    public byte[] getPayload() {
        // Returns null unless _sendData is exactly 22 bytes long. When it is, this returns a new
        // 20-byte copy starting at offset 2.
        byte[] payload = null;
        if (_sendData != null &&
                _sendData.length == 22) {
            payload = new byte[20];
            System.arraycopy(_sendData, 2, payload, 0, 20);
        }
        return payload;
    }

    /**
     * Override functions
     */

    @Override
    protected void doPack() {
        // Fixed at 22 bytes: opType at 0, the inverted flag at 1, and the payload at 2-21.
        // getPayload depends on this exact length.
        _sendData = new byte[22];
        _sendData[0] = (byte) this.opType;
        _sendData[1] = (byte) (this.flag ? 0 : 1);
        // A payload of up to 20 bytes is copied from offset 2 and the rest stays zero; for
        // example, 16 bytes fill 2-17 and leave 18-21 as 0. A null or longer payload is skipped
        // entirely, which leaves all 20 bytes zero.
        if (this.payload != null &&
                this.payload.length <= 20) {
            System.arraycopy(this.payload, 0, _sendData, 2, this.payload.length);
        }
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket cmd = new CommandPacket();
        cmd.senderType = DeviceType.APP.value();
        ;
        cmd.receiverType = DeviceType.BATTERY.value();
        cmd.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cmd.needAck = DataConfig.NEEDACK.YES.value();
        cmd.encryptType = DataConfig.EncryptType.NO.value();
        cmd.cmdSet = CmdSet.SMARTBATTERY.value();
        cmd.cmdId = CmdIdSmartBattery.CmdIdType.Authentication.value();
        // The payload is attached explicitly. No timeout, retry count or receiver id is set here.
        cmd.data = getSendData();
        start(cmd, callback);
    }
}
