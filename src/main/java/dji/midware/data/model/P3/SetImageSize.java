/*
 * Sends the camera an image size and aspect ratio as two bytes, the value of a
 * DataCameraGetImageSize.SizeType and of a RatioType. loadFromPushShot copies both from the
 * DataCameraGetPushShotParams instance, or they can be set one at a time. The shared instance
 * keeps them between sends.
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

public class SetImageSize extends DataBase implements Sendable {
    private static SetImageSize instance = null;
    private DataCameraGetImageSize.SizeType sizeType;
    private DataCameraGetImageSize.RatioType ratioType;

    public static synchronized SetImageSize getInstance() {
        if (instance == null) {
            instance = new SetImageSize();
        }
        return instance;
    }

    public SetImageSize loadFromPushShot() {
        // Takes size and ratio from DataCameraGetPushShotParams's current data, so that instance
        // must already hold the values to copy.
        setSizeType(DataCameraGetPushShotParams.getInstance().getImageSize());
        setRatioType(DataCameraGetPushShotParams.getInstance().getImageRatio());
        return this;
    }

    public SetImageSize setRatioType(DataCameraGetImageSize.RatioType ratioType) {
        this.ratioType = ratioType;
        return this;
    }

    public SetImageSize setSizeType(DataCameraGetImageSize.SizeType sizeType) {
        this.sizeType = sizeType;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[2];
        // Both types must be set before packing. doPack calls value() on each, so a null would
        // throw NullPointerException.
        this._sendData[0] = (byte) this.sizeType.value();
        this._sendData[1] = (byte) this.ratioType.value();
    }

    @Override
    public void start(DataCallback callback) {
        final CommandPacket cp = new CommandPacket();
        cp.senderType = DeviceType.APP.value();
        cp.receiverType = DeviceType.CAMERA.value();
        cp.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cp.needAck = DataConfig.NEEDACK.YES.value();
        cp.encryptType = DataConfig.EncryptType.NO.value();
        cp.cmdSet = CmdSet.CAMERA.value();
        cp.cmdId = CmdIdCamera.CmdIdType.SetImageSize.value();
        cp.data = getSendData();
        start(cp, callback);
    }
}
