/*
 * Sends a trajectory of (x, y) short pairs to receiver 7 of the single device type, in the EYE
 * command set, and expects an ack. Callers fill the shared singleton with the chained setters, and
 * doPack lays the fields out as a 4-byte header followed by 4 bytes per point. Settings stay on
 * the singleton between sends, so every field should be set each time.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdEYE;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class SendDrawTrajectory extends DataBase implements Sendable{
    private static SendDrawTrajectory instance = null;
    private byte type = 0;
    private byte subType = 0;
    private boolean loop = false;
    private byte count = 0;
    private short[] points = null;
    public static synchronized SendDrawTrajectory getInstance() {
        if(instance == null)
            instance = new SendDrawTrajectory();
        return instance;
    }
    public SendDrawTrajectory setType(byte type){
        this.type = type;
        return this;
    }
    public SendDrawTrajectory setLoop(boolean loop){
        this.loop = loop;
        return this;
    }
    public SendDrawTrajectory setPoints(short[] points)
    {
        this.points = points;
        return this;
    }
    public SendDrawTrajectory setSubType(byte subType){
        this.subType = subType;
        return this;
    }
    public SendDrawTrajectory setCount(byte count){
        this.count = count;
        return this;
    }
    @Override
    protected void doPack() {
        // count is the number of points, and each point is two shorts of two bytes each. For
        // example, count 3 gives 3*4+4 = 16 bytes. points must hold at least 2*count values.
        _sendData = new byte[count * 2 * 2 + 4];
        _sendData[0] = type;
        _sendData[1] = subType;
        // Bit 0 carries the loop flag. The array was just allocated and is all zero, so the OR
        // leaves only that bit set.
        _sendData[2] |= loop ? 1 : 0;
        _sendData[3] = count;
        for(int i = 0; i < count; ++i) {
            // Point i fills bytes 4+4i to 7+4i, first value then second. For example, point 1
            // lands at bytes 8 and 10.
            System.arraycopy(ByteUtil.shortToBytes(points[i * 2]), 0, _sendData, i * 4 + 4, 2);
            System.arraycopy(ByteUtil.shortToBytes(points[i * 2 + 1]), 0, _sendData, i * 4 + 4 + 2, 2);
        }
    }

    @Override
    public void start(DataCallback callBack){
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.SINGLE.value();
        packet.receiverId = 7;
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.EYE.value();
        packet.cmdId = CmdIdEYE.CmdIdType.SendDrawTrajectory.value();
        packet.timeOut = 800;
        packet.repeatTimes = 4;
        start(packet, callBack);
    }
}
