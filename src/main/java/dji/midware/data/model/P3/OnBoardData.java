/*
 * Passes a caller-supplied byte array to the flight controller unchanged, under the command id for
 * onboard data. setPayload stores the array on the shared singleton, doPack hands that same array
 * over as the body, and start fills in the header.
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

public class OnBoardData extends DataBase implements Sendable {
    private static OnBoardData instance = null;
    private byte[] payload;

    public static synchronized OnBoardData getInstance() {
        if (instance == null) {
            instance = new OnBoardData();
        }
        return instance;
    }

    public OnBoardData setPayload(byte[] payload) {
        this.payload = payload;
        return this;
    }

    @Override
    protected void doPack() {
        // The reference is assigned, not copied, so changing the caller's array after setPayload
        // alters the bytes packed. A null payload leaves _sendData null.
        this._sendData = this.payload;
    }

    @Override
    protected boolean isChanged(byte[] msg) {
        // Reports every received message as changed, whatever its bytes, instead of comparing it
        // with the last one.
        return true;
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
        pack.cmdId = CmdIdFlyc.CmdIdType.SetSendOnBoard.value();
        start(pack, callback);
    }
}
