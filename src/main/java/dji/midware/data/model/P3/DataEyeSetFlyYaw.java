/*
 * Sends an EYE-set SetFlyYaw request whose payload is five 16-bit angle slots. Unlike the
 * singletons beside it, this class is created per use. Callers set angle1 and/or angle4 and then
 * send the packet one of two ways. sendFlyYaw fires it without a callback, while
 * start(DataCallback) sends it with a callback, a timeout and a retry count. Both paths build the
 * same unacknowledged header.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdEYE;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class DataEyeSetFlyYaw extends DataBase implements Sendable {
    /**
     * Only angle1 and angle4 have setters here. angle2, angle3 and angle5 keep their initial 0 and
     * are packed as zeros.
     */
    private short angle1 = 0;
    private short angle2 = 0;
    private short angle3 = 0;
    private short angle4 = 0;
    private short angle5 = 0;

    public DataEyeSetFlyYaw setAngle1(short _angle1) {
        this.angle1 = _angle1;
        return this;
    }

    public DataEyeSetFlyYaw setAngle4(short _angle4){
        this.angle4 = _angle4;
        return this;
    }


    /**
     * Fire-and-forget variant: no ack is requested, no callback is passed, and no timeout or retry
     * count is set on the packet.
     */
    public void sendFlyYaw(){
        CommandPacket cmd = new CommandPacket();
        cmd.senderType = DeviceType.APP.value();
        ;
        cmd.receiverType = DeviceType.SINGLE.value();
        cmd.receiverId = 7;
        cmd.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cmd.needAck = DataConfig.NEEDACK.NO.value();
        cmd.encryptType = DataConfig.EncryptType.NO.value();
        cmd.cmdSet = CmdSet.EYE.value();
        cmd.cmdId = CmdIdEYE.CmdIdType.SetFlyYaw.value();
        start(cmd);
    }

    @Override
    protected void doPack() {
        // Each angle takes the first 2 bytes returned by ByteUtil.integerToBytes, in order at
        // offsets 0, 2, 4, 6 and 8, for 10 bytes in total.
        _sendData = new byte[10];
        System.arraycopy(ByteUtil.integerToBytes(angle1), 0, _sendData, 0, 2);
        System.arraycopy(ByteUtil.integerToBytes(angle2), 0, _sendData, 2, 2);
        System.arraycopy(ByteUtil.integerToBytes(angle3), 0, _sendData, 4, 2);
        System.arraycopy(ByteUtil.integerToBytes(angle4), 0, _sendData, 6, 2);
        System.arraycopy(ByteUtil.integerToBytes(angle5), 0, _sendData, 8, 2);
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket cmd = new CommandPacket();
        cmd.senderType = DeviceType.APP.value();
        ;
        cmd.receiverType = DeviceType.SINGLE.value();
        cmd.receiverId = 7;
        cmd.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cmd.needAck = DataConfig.NEEDACK.NO.value();
        cmd.encryptType = DataConfig.EncryptType.NO.value();
        cmd.cmdSet = CmdSet.EYE.value();
        cmd.cmdId = CmdIdEYE.CmdIdType.SetFlyYaw.value();
        // Even with a callback the packet asks for no ack. A 1000 ms timeout and one retry govern
        // the wait.
        cmd.timeout = 1000;
        cmd.retryTimes = 1;
        start(cmd, callback);
    }
}
