/*
 * Sends a one-byte panorama mode to the camera from a shared singleton. setPanoMode stores the
 * enum's int value, doPack writes it as the only payload byte, and start fills the camera request
 * header.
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

public class SetPanoMode extends DataBase implements Sendable {
    private static SetPanoMode instance = null;

    /**
     * Stored as the enum's int, and 0 if setPanoMode was never called. The value stays set on the
     * singleton for later sends.
     */
    private int panoMode;

    public static synchronized SetPanoMode getInstance() {
        if (instance == null) {
            instance = new SetPanoMode();
        }
        return instance;
    }

    public SetPanoMode setPanoMode(DataCameraGetPushShotParams.PanoMode value) {
        panoMode = value.value();
        return this;
    }

    @Override
    protected void doPack() {
        // The cast keeps the low 8 bits, so a value of 258 would be sent as 2.
        this._sendData = new byte[]{(byte) panoMode};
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
        packet.cmdId = CmdIdCamera.CmdIdType.SetPanoMode.value();
        start(packet, callBack);
    }
}
