/*
 * Turns hand-gesture control on or off by sending one byte, 1 for on and 0 for off, to receiver 7
 * of the single device type in the EYE command set, with an ack requested. The shared singleton
 * starts disabled and keeps the last value, so calling start without setEnabled sends whatever was
 * set before.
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

public class SetHandGestureEnabled extends DataBase implements Sendable {
    private static SetHandGestureEnabled instance = null;

    public static synchronized SetHandGestureEnabled getInstance() {
        if (instance == null) {
            instance = new SetHandGestureEnabled();
        }
        return instance;
    }

    private boolean enabled = false;

    public SetHandGestureEnabled setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    protected void doPack() {
        _sendData = new byte[1];
        _sendData[0] = (byte)(enabled ? 1 : 0);
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.SINGLE.value();
        packet.receiverId = 7;
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.EYE.value();
        packet.cmdId = CmdIdEYE.CmdIdType.SetHandGestureEnabled.value();
        // repeatTimes 1 and timeOut 3000 are set on the packet as they are.
        packet.timeOut = 3000;
        packet.repeatTimes = 1;
        start(packet, callBack);
    }
}
