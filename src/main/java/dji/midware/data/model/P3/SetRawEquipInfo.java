/*
 * Sends the camera a four-byte command that packs a char code, a 10-bit index and a 14-bit value.
 * The packet gets a timeOut of 6000 and three repeats, and one lazily created instance is shared.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdCamera;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;

public class SetRawEquipInfo extends DataBase implements Sendable {

    private static SetRawEquipInfo instance = null;
    private char code;
    private int index;
    private int value;

    public static synchronized SetRawEquipInfo getInstance() {
        if (instance == null) {
            instance = new SetRawEquipInfo();
        }
        return instance;
    }

    public SetRawEquipInfo setCode(char code) {
        this.code = code;
        return this;
    }

    public SetRawEquipInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public SetRawEquipInfo setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    protected void doPack() {
        _sendData = new byte[4];
        // The char is cast to byte, so only its low 8 bits are sent.
        this._sendData[0] = (byte) this.code;
        this._sendData[1] = (byte) (this.index & 0xff);
        // Upper two bits of the index share a byte with the low six bits of the value
        byte mod = (byte) (this.index >> 8 & 0x03);
        byte hig = (byte) (this.value << 2);
        // Example: index 0x1A5 and value 100 give byte 1 = 0xA5, mod = 1, hig = (byte) 400 = 0x90
        // and byte 2 = 0x91. Byte 3 is then 100 >> 6 = 1, and the value reads back as (0x91 >> 2)
        // + (1 << 6) = 36 + 64 = 100.
        this._sendData[2] = (byte) (mod | hig);
        // Carries bits 6 to 13 of the value; any higher bits are dropped by the cast.
        this._sendData[3] = (byte) (this.value >> 6);
    }

    @Override
    public void start(DataCallback callback) {
        final CommandPacket cp = new CommandPacket();
        cp.senderType = DeviceType.APP.value();
        cp.receiverType = DeviceType.CAMERA.value();
        cp.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cp.needAck = DataConfig.NEEDACK.YES.value();
        cp.encryptType = DataConfig.EncryptType.NO.value();
        cp.cmdSet = CmdSet.CAMERA.value();
        cp.cmdId = CmdIdCamera.CmdIdType.SetRawEquipInfo.value();
        cp.timeOut = 6000;
        cp.repeatTimes = 3;
        start(cp, callback);
    }
}
