/*
 * Sends a one-byte switch to receiver 7 of the single device type in the EYE command set, with an
 * ack requested, and remembers the last requested state for isEnabled. The shared instance is
 * created on the first getInstance call, and the private constructor stops other classes from
 * creating one.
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

public class UavStatePushSwitch extends DataBase implements Sendable {
    private static UavStatePushSwitch instance;

    private boolean enabled = false;

    private UavStatePushSwitch() {
    }

    public static UavStatePushSwitch getInstance() {
        if (instance == null) {
            instance = new UavStatePushSwitch();
        }
        return instance;
    }

    public UavStatePushSwitch setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        // Returns the value last passed to setEnabled, not a state read back from the device.
        return enabled;
    }

    @Override
    protected void doPack() {
        _sendData = new byte[1];
        // The mapping is reversed compared with the other switches here: enabled sends 0 and
        // disabled sends 1.
        _sendData[0] = (byte) (this.enabled ? 0 : 1);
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
        packet.cmdId = CmdIdEYE.CmdIdType.UavStatePushSwitch.value();
        packet.timeOut = 5000;
        packet.repeatTimes = 1;
        start(packet, callBack);
    }

}
