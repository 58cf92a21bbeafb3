/*
 * Sends a one-byte camera mode command from the app to the camera through one lazily created,
 * synchronized singleton. setMode stores the mode on that shared instance, so it persists between
 * sends. doPack turns the mode into the payload byte, and start fills the CommandPacket header
 * (repeatTimes 4, timeOut 3000) and passes it with the callback to the inherited start.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdCamera;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;

public class SetCameraMode extends DataBase implements Sendable {

    private static SetCameraMode instance = null;

    public static synchronized SetCameraMode getInstance() {
        if (instance == null) {
            instance = new SetCameraMode();
        }
        return instance;
    }

    /**
     * Starts null, so setMode has to be called before packing or mode.value() fails.
     */
    private DataCameraGetMode.MODE mode;

    public SetCameraMode setMode(DataCameraGetMode.MODE value) {
        mode = value;
        return this;
    }

    @Override
    protected void doPack() {
        // The cast keeps only the low 8 bits of the mode's value.
        this._sendData = new byte[]{(byte) mode.value()};
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.CAMERA.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.CAMERA.value();
        packet.cmdId = CmdIdCamera.CmdIdType.SetMode.value();
        packet.repeatTimes = 4;
        packet.timeOut = 3000;
        start(packet, callBack);
    }

}
