/*
 * Sends the flight controller the stop command for the mission its command id names. The body is
 * one zero byte and carries no caller data. After the reply, getStatus reads the first byte
 * returned.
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

public class NoeMissionStop extends DataBase implements Sendable {
    private static NoeMissionStop instance = null;

    public static synchronized NoeMissionStop getInstance() {
        if (instance == null) {
            instance = new NoeMissionStop();
        }
        return instance;
    }

    public int getStatus() {
        return get(0, 1, Integer.class).intValue();
    }

    @Override
    protected void doPack() {
        // Fixed one-byte body that nothing the caller sets can change, so each stop request is
        // identical apart from its header.
        this._sendData = new byte[1];
        this._sendData[0] = (byte) 0;
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket pack = new CommandPacket();
        pack.senderType = DeviceType.APP.value();
        pack.receiverType = DeviceType.FLYC.value();
        pack.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        pack.needAck = DataConfig.NEEDACK.YES.value();
        pack.encryptType = DataConfig.EncryptType.NO.value();
        pack.cmdSet = CmdSet.FLYC.value();
        pack.cmdId = CmdIdFlyc.CmdIdType.StopNoeMission.value();
        super.start(pack, callback);
    }
}
