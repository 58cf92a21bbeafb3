/*
 * Sends the camera a block of custom bytes from a single shared instance. The payload starts with
 * a zero byte and then the number of bytes actually sent.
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

public class SetCustomInfo extends DataBase implements Sendable {
    /**
     * Created lazily by the synchronized getInstance, so all callers share one instance and its
     * stored bytes.
     */
    private static SetCustomInfo instance = null;
    private byte[] customInfo = null;

    public static synchronized SetCustomInfo getInstance() {
        if (instance == null) {
            instance = new SetCustomInfo();
        }
        return instance;
    }

    public SetCustomInfo setCustomInfo(byte[] customInfo) {
        // Keeps the caller's array itself, so changes made to it before packing show up in the
        // payload.
        this.customInfo = customInfo;
        return this;
    }

    @Override
    protected void doPack() {
        int sizeReal = customInfo != null ? customInfo.length : 0;
        // At most 32 bytes are sent
        int sizeSend = sizeReal <= 0x20 ? sizeReal : 0x20;
        // Example: a 40-byte array gives sizeSend 32 and a 34-byte payload, and its last 8 bytes
        // are dropped. A null array gives just the two bytes 0 and 0.
        this._sendData = new byte[2 + sizeSend];
        this._sendData[0] = (byte) (0x00 & 0xFF);
        this._sendData[1] = (byte) sizeSend;
        if (this.customInfo != null) {
            System.arraycopy(this.customInfo, 0, this._sendData, 2, sizeSend);
        }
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
        cp.cmdId = CmdIdCamera.CmdIdType.SetUserCustomInfo.value();
        start(cp, callback);
    }
}
