/*
 * Sends the flight controller the start command for the mission its command id names, with a
 * single float as the whole body. setValue stores the float on the shared singleton and doPack
 * packs it into four bytes. After the reply, getStatus reads its first byte.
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

public class NoeMissionStart extends DataBase implements Sendable {
    private static NoeMissionStart instance = null;
    private float value;

    public static synchronized NoeMissionStart getInstance() {
        if (instance == null) {
            instance = new NoeMissionStart();
        }
        return instance;
    }

    /**
     * Reads byte 0 of the received reply, not a field of this class.
     */
    public int getStatus() {
        return get(0, 1, Integer.class).intValue();
    }

    public NoeMissionStart setValue(float value) {
        this.value = value;
        return this;
    }

    @Override
    protected void doPack() {
        // The body is exactly the four bytes ByteUtil.floatToBytes returns for value, with no
        // header or padding.
        this._sendData = new byte[4];
        System.arraycopy(ByteUtil.floatToBytes(this.value), 0, this._sendData, 0, 4);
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
        pack.cmdId = CmdIdFlyc.CmdIdType.StartNoeMission.value();
        super.start(pack, callback);
    }
}
