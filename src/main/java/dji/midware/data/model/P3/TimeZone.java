/*
 * Sends the flight controller a time-zone value as a two-byte signed number. setValue stores it on
 * the shared singleton, doPack packs it, and start builds the header.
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

public class TimeZone extends DataBase implements Sendable {
    private static TimeZone instance = null;
    /**
     * Public and defaulting to -4, so a send without a setValue call packs -4, and other code may
     * write the field directly.
     */
    public int value = -4;

    public static synchronized TimeZone getInstance() {
        if (instance == null) {
            instance = new TimeZone();
        }
        return instance;
    }

    public TimeZone setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[2];
        // The int is narrowed to short first, so only values from -32768 to 32767 survive
        // unchanged; 70000 would go out as 4464.
        System.arraycopy(ByteUtil.toBytes((short) this.value), 0, this._sendData, 0, 2);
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
        pack.cmdId = CmdIdFlyc.CmdIdType.SetTimeZone.value();
        start(pack, callback);
    }
}
