/*
 * Sends a pairing request to the battery under the smart battery command set. Its payload is the
 * mode byte, a length byte and the caller's data. setData must be called before the request is
 * packed, because doPack reads the data length unconditionally. The shared instance keeps both
 * fields between calls.
 */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CmdIdSmartBattery;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;

public class SmartBatterySetPair extends DataBase implements Sendable {

    private static SmartBatterySetPair instance = null;
    private int mode = 0;
    private byte[] data;

    public static SmartBatterySetPair getInstance() {
        if (instance == null)
            instance = new SmartBatterySetPair();
        return instance;
    }


    public SmartBatterySetPair setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Returns nothing, unlike setMode, so it cannot be chained.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected void doPack() {
        // A null data array makes this line throw NullPointerException.
        final int len = this.data.length;

        this._sendData = new byte[len + 2];
        this._sendData[0] = (byte) this.mode;
        // The length is stored in one byte. A length of 200 packs as 0xC8 and reads as -56 in
        // Java, and 300 wraps to 44, while the copy below still carries all 300 bytes.
        this._sendData[1] = (byte) len;
        System.arraycopy(this.data, 0, this._sendData, 2, len);
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.BATTERY.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.SMARTBATTERY.value();
        packet.cmdId = CmdIdSmartBattery.CmdIdType.SetPair.value();
        packet.data = getSendData();
        start(packet, callback);
    }

}
