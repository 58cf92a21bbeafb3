/*
 * Sends a user slot and a name for saved camera parameters as a fixed 65-byte payload. getInstance
 * builds one shared instance with isSendAlways true, and setUser and setName store values on it.
 * doPack lays the values out, and start adds the camera request header.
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

public class SetCameraParamName extends DataBase implements Sendable {

    /**
     * Capacity of the name field. The buffer is this plus one byte for the user and one for the
     * trailing zero.
     */
    public static final int MAX_NAME_LENGTH = 63;


    private static SetCameraParamName instance = null;

    public static synchronized SetCameraParamName getInstance() {
        if (instance == null) {
            instance = new SetCameraParamName(true);
        }
        return instance;
    }

    public SetCameraParamName(boolean isSendAlways) {
        super(isSendAlways);
    }

    /**
     * Defaults to USER1 when setUser is never called.
     */
    private DataCameraSaveParams.USER user = DataCameraSaveParams.USER.USER1;
    private byte[] name = null;

    public SetCameraParamName setUser(DataCameraSaveParams.USER value) {
        this.user = value;
        return this;
    }

    public SetCameraParamName setName(byte[] value) {
        this.name = value;
        return this;
    }

    @Override
    protected void doPack() {
        // Layout is index 0 for the user, indexes 1 to 63 for the name, and index 64 for a zero
        // byte.
        this._sendData = new byte[MAX_NAME_LENGTH + 2];
        this._sendData[0] = (byte) this.user.value();
        if (this.name != null && this.name.length > 0) {
            // Longer names are cut, so a 70-byte name copies only its first 63 bytes. A null or
            // empty name leaves bytes 1 to 64 at zero.
            int len = this.name.length > MAX_NAME_LENGTH ? MAX_NAME_LENGTH : this.name.length;
            System.arraycopy(this.name, 0, this._sendData, 1, len);
        }

        // The copy ends at index 63 at most, so this byte stays zero and the name field always
        // ends with a zero byte.
        this._sendData[this._sendData.length - 1] = 0;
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
        packet.cmdId = CmdIdCamera.CmdIdType.SetParamName.value();
        start(packet, callBack);
    }

}
