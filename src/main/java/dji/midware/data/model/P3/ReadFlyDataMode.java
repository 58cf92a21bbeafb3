/*
 * Sends the flight controller a request under the command id for the read-fly-data mode, using
 * only the header that start fills in. The class has no setters and no reply getters of its own.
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

public class ReadFlyDataMode extends DataBase implements Sendable {
    private static ReadFlyDataMode instance = null;

    public static synchronized ReadFlyDataMode getInstance() {
        if (instance == null) {
            instance = new ReadFlyDataMode();
        }
        return instance;
    }

    @Override
    protected void doPack() {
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
        pack.cmdId = CmdIdFlyc.CmdIdType.SetReadFlyDataMode.value();
        start(pack, callback);
    }
}
