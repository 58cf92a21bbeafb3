/*
 * Builds an acknowledgement packet from the app to a chosen device, in the common command set
 * under the heartbeat command id, with a one-byte zero payload from doPack. setTargetDevice must
 * run before start, because start reads the value of targetDevice.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdCommon;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;

public class HeartBeatAck extends DataBase implements Sendable {
    private static final String TAG = "DataCommonPushHeart";

    protected DeviceType targetDevice;

    public HeartBeatAck setTargetDevice(DeviceType device) {
        this.targetDevice = device;
        return this;
    }
    @Override
    protected void doPack() {
        _sendData = new byte[1];
        _sendData[0] = 0x00;
    }
    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        // targetDevice has no default value, so calling start without setTargetDevice fails here
        // with a null reference.
        packet.receiverType = targetDevice.value();
        packet.cmdType = DataConfig.CMDTYPE.ACK.value();
        // The ack packet does not ask for an ack in return.
        packet.needAck = DataConfig.NEEDACK.NO.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.COMMON.value();
        packet.cmdId = CmdIdCommon.CmdIdType.HeartBeat.value();
        start(packet, callBack);
    }
}
