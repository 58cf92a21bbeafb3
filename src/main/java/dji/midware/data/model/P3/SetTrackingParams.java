/*
 * Sends the tracking setting as five bytes: an on/off flag, then width and height as 16-bit values
 * with the low byte first. The shared instance keeps the values from the chained setters, and
 * doPack splits each dimension into two bytes. start sends a camera request.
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

public class SetTrackingParams extends DataBase implements Sendable {

    private static SetTrackingParams instance = null;

    public static synchronized SetTrackingParams getInstance() {
        if (instance == null) {
            instance = new SetTrackingParams();
        }
        return instance;
    }

    /**
     * Only the low 16 bits of each dimension reach the payload, so anything above 65535 loses its
     * upper bits.
     */
    private int width;
    private int height;
    private boolean enabled;

    public SetTrackingParams setWidth(int value) {
        this.width = value;
        return this;
    }

    public SetTrackingParams setEnabled(boolean value) {
        this.enabled = value;
        return this;
    }

    public SetTrackingParams setHeight(int value) {
        this.height = value;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[5];
        this._sendData[0] = (byte) (this.enabled ? 1 : 0);
        // For example, width 1280 is 0x0500, so index 1 gets 0x00 and index 2 gets 0x05.
        this._sendData[1] = (byte) (this.width & 0x00ff);
        this._sendData[2] = (byte) ((this.width & 0xff00) >> 8);
        // Height uses the same low-then-high split at indexes 3 and 4.
        this._sendData[3] = (byte) (this.height & 0x00ff);
        this._sendData[4] = (byte) ((this.height & 0xff00) >> 8);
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
        packet.cmdId = CmdIdCamera.CmdIdType.SetTrackingParms.value();
        start(packet, callBack);
    }
}
