/*
 * Sends a byte array supplied by the caller, unchanged, in the common command set under the
 * SetMultiParam id, by default to the camera. It exposes the first byte of the reply as a status.
 * The payload's first byte also sets the timeout, so the array must be non-empty before start.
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

public class SetMultiParam extends DataBase implements Sendable {
    private static SetMultiParam instance = null;

    public static synchronized SetMultiParam getInstance() {
        if (instance == null) {
            instance = new SetMultiParam();
        }
        return instance;
    }

    public int getStatus() {
        // The status is byte 0 of the received data.
        return get(0, 1, Integer.class);
    }

    private DeviceType targetDevice = DeviceType.CAMERA;
    private byte[] payload = null;

    public SetMultiParam setTargetDevice(DeviceType device) {
        this.targetDevice = device;
        return this;
    }

    public SetMultiParam setPayload(byte[] payload) {
        this.payload = payload;
        return this;
    }

    @Override
    protected void doPack() {
        // No copy is made; the caller's own array becomes the send buffer.
        _sendData = payload;
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = targetDevice.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.COMMON.value();
        packet.cmdId = CmdIdCommon.CmdIdType.SetMultiParam.value();
        packet.data = getSendData();
        // The timeout is the first payload byte times 1000, so a first byte of 5 gives 5000.
        packet.timeOut = payload[0] * 1000;
        start(packet, callBack);
    }
}
