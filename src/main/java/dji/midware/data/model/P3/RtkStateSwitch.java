/*
 * Switches the flight controller's RTK state on or off with a two-byte request. setEnabled records
 * the choice on the shared singleton, doPack writes a fixed first byte followed by 1 or 0, and
 * start builds the header.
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

public class RtkStateSwitch extends DataBase implements Sendable {
    private static RtkStateSwitch instance = null;
    private boolean enabled = false;

    public static synchronized RtkStateSwitch getInstance() {
        if (instance == null) {
            instance = new RtkStateSwitch();
        }
        return instance;
    }

    public RtkStateSwitch setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[2];
        // Byte 0 holds the same value in every request; only byte 1 depends on enabled.
        this._sendData[0] = (byte) 3;
        this._sendData[1] = (byte) (this.enabled ? 1 : 0);
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket pack = new CommandPacket();
        pack.senderType = DeviceType.APP.value();
        pack.receiverType = DeviceType.FLYC.value();
        pack.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        // Unlike the other requests in these classes, this one is sent with needAck set to NO.
        pack.needAck = DataConfig.NEEDACK.NO.value();
        pack.encryptType = DataConfig.EncryptType.NO.value();
        pack.cmdSet = CmdSet.FLYC.value();
        pack.cmdId = CmdIdFlyc.CmdIdType.SetRTKState.value();
        start(pack, callback);
    }
}
