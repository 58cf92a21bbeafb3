/*
 * Sends a self-discharge setting, made of a mode byte and a duration, to the battery in the CENTER
 * command set as a request that expects an ack. The shared singleton starts with mode 0 and
 * duration 7 and keeps whatever the setters stored last.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdCenter;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class SetSelfDischarge extends DataBase implements Sendable {
    private static SetSelfDischarge instance = null;
    private int mode = 0;
    private int duration = 7;
    public static synchronized SetSelfDischarge getInstance() {
        if (instance == null) {
            instance = new SetSelfDischarge();
        }
        return instance;
    }

    public SetSelfDischarge setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public SetSelfDischarge setDuration(int duration) {
        this.duration = duration;
        return this;
    }


    @Override
    protected void doPack() {
        // The buffer is 9 bytes, but only bytes 0 to 4 are written: mode at byte 0 and the
        // four-byte duration at bytes 1 to 4. Bytes 5 to 8 stay zero.
        _sendData = new byte[9];
        // mode is cast to a byte, which keeps only its low eight bits.
        _sendData[0] = (byte)mode;
        System.arraycopy(ByteUtil.intToBytes(duration), 0, _sendData, 1, 4);
    }
    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.BATTERY.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.CENTER.value();
        packet.cmdId = CmdIdCenter.CmdIdType.SetSelfDischarge.value();
        packet.timeOut = 1500;
        start(packet, callBack);
    }
}
