/*
 * Sends a one-byte quick playback setting in which the high bit marks it on and the lower bits
 * carry the value. setValue and setEnabled store state on the shared instance, and doPack merges
 * them. start attaches getSendData() as packet.data before sending.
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

/**
 * 设置快速回放
 */
public class SetQuickPlayBack extends DataBase implements Sendable {

    /**
     * The high bit of the payload byte, ORed in only when playback is enabled with a non-zero
     * value.
     */
    private static final byte FLAG_BIT = (byte) 0x80;

    private static SetQuickPlayBack instance = null;

    public static synchronized SetQuickPlayBack getInstance() {
        if (instance == null) {
            instance = new SetQuickPlayBack();
        }
        return instance;
    }

    private byte value = 0x00;
    private boolean enabled = false;//是否开启快速回放

    /**
     * Unlike most setters here, these two return void, so calls can't be chained.
     */
    public void setValue(byte value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[1];
        this._sendData[0] = 0x00;

        // A zero value or a disabled flag each send 0x00, so enabling with value 0 still goes out
        // as off.
        if (this.value == 0x00 || !this.enabled) {
            return;
        }

        this._sendData[0] = (byte) (this._sendData[0] | SetQuickPlayBack.FLAG_BIT);//第7位设置为1，启用快速回放
        // value is ORed on top of the flag, so value 0x05 gives 0x85. A value with its own high
        // bit set cannot be told apart from the flag.
        this._sendData[0] = (byte) (this._sendData[0] | this.value);
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.CAMERA.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.CAMERA.value();
        packet.cmdId = CmdIdCamera.CmdIdType.SetQuickPlayBack.value();
        packet.data = this.getSendData();
        start(packet, callBack);
    }
}
