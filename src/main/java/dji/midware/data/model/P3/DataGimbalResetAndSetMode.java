/*
 * Tells the gimbal to reset and switch to a mode, using a two-byte payload of mode value and
 * enabled flag. There are two send paths that share the same command id and doPack.
 * resetAndSetMode sends without a callback and keeps the packet's default timing. start(callback)
 * sets a 1000 timeout with 2 repeats.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.config.P3.CmdIdGimbal;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.packet.pack.CommandPacket;
import dji.midware.data.manager.P3.DataBase;

public class DataGimbalResetAndSetMode extends DataBase implements Sendable {
    /**
     * The defaults are MODE.OTHER and disabled, so a send with no setters sends those values.
     */
    private DataGimbalControl.MODE mode = DataGimbalControl.MODE.OTHER;
    private boolean enabled = false;

    public DataGimbalResetAndSetMode setMode(DataGimbalControl.MODE m) {
        this.mode = m;
        return this;
    }

    public DataGimbalResetAndSetMode setEnabled(boolean _enabled) {
        this.enabled = _enabled;
        return this;
    }

    /**
     * No callback is passed, so the caller gets no ack result from this path.
     */
    public void resetAndSetMode() {
        CommandPacket p = new CommandPacket();
        p.senderType = DeviceType.APP.value();
        p.receiverType = DeviceType.GIMBAL.value();
        p.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        p.needAck = DataConfig.NEEDACK.YES.value();
        p.encryptType = DataConfig.EncryptType.NO.value();
        p.cmdSet = CmdSet.GIMBAL.value();
        p.cmdId = CmdIdGimbal.CmdIdType.ResetAndSetMode.value();
        start(p);
    }

    @Override
    protected void doPack() {
        // Byte 0 holds the mode's value() cut to one byte. Byte 1 holds 1 when enabled and 0 when
        // disabled.
        this._sendData = new byte[2];
        this._sendData[0] = (byte) this.mode.value();
        if (this.enabled) {
            this._sendData[1] = (byte) 1;
        } else {
            this._sendData[1] = (byte) 0;
        }
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket p = new CommandPacket();
        p.senderType = DeviceType.APP.value();
        p.receiverType = DeviceType.GIMBAL.value();
        p.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        p.needAck = DataConfig.NEEDACK.YES.value();
        p.encryptType = DataConfig.EncryptType.NO.value();
        p.cmdSet = CmdSet.GIMBAL.value();
        p.cmdId = CmdIdGimbal.CmdIdType.ResetAndSetMode.value();
        p.timeOut = 1000;
        p.repeatTimes = 2;
        start(p, callback);
    }
}
