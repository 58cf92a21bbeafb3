/*
 * Tells DM368 receiver 1 which camera type to use for active tracking, by sending the type's value
 * as a single byte in a request that expects an ack. The shared singleton uses CameraType.OTHER
 * until setCameraType is called, and the chosen type stays in place for later sends.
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

public class SetActiveTrackCamera extends DataBase implements Sendable {
    private static SetActiveTrackCamera instance = null;

    public static synchronized SetActiveTrackCamera getInstance() {
        if (instance == null) {
            instance = new SetActiveTrackCamera();
        }
        return instance;
    }

    private DataCameraGetPushStateInfo.CameraType cameraType = DataCameraGetPushStateInfo.CameraType.OTHER;

    public SetActiveTrackCamera setCameraType(DataCameraGetPushStateInfo.CameraType type) {
        this.cameraType = type;
        return this;
    }

    @Override
    protected void doPack() {
        _sendData = new byte[1];
        // The enum value is cast to a byte, so only its low eight bits are sent.
        _sendData[0] = (byte)cameraType.value();
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.DM368.value();
        packet.receiverId = 1;
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.DM368.value();
        packet.cmdId = CmdIdDm368.CmdIdType.SetActiveTrackCamera.value();
        // The payload comes from getSendData and is attached here, before the packet goes to the
        // inherited start.
        packet.data = getSendData();
        start(packet, callBack);
    }
}
