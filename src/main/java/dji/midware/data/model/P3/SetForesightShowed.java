/*
 * Sends a one-byte on/off flag to DM368 receiver 0, in the DM368 command set under the
 * SetForesightShowed id, as a request that expects an ack. The shared singleton keeps the last
 * flag set, starting at 0.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdDm368;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;

public class SetForesightShowed extends DataBase implements Sendable {
    private static SetForesightShowed instance = null;

    public static synchronized SetForesightShowed getInstance() {
        if (instance == null) {
            instance = new SetForesightShowed();
        }
        return instance;
    }

    private int flag = 0;
    public SetForesightShowed setFlag(boolean enabled) {
        // true is stored as 1 and false as 0, and these are the only two values doPack can send.
        this.flag = enabled ? 1 : 0;
        return this;
    }

    @Override
    protected void doPack() {
        _sendData = new byte[1];
        _sendData[0] = (byte)flag;
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.DM368.value();
        packet.receiverId = 0;
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.DM368.value();
        packet.cmdId = CmdIdDm368.CmdIdType.SetForesightShowed.value();
        // The packed flag byte is attached from getSendData before the inherited start sends the
        // packet.
        packet.data = getSendData();
        start(packet, callBack);
    }
}
