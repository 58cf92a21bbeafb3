/*
 * Sends the camera a focus point as two floats, each converted by ByteUtil.floatToBytes. centerX
 * fills bytes 0 to 3 and centerY fills bytes 4 to 7.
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
import dji.midware.util.ByteUtil;

public class SetFocusArea extends DataBase implements Sendable {
    /**
     * One lazily created instance is shared, so a coordinate that is not set again keeps its last
     * value.
     */
    private static SetFocusArea instance = null;
    /**
     * Both coordinates start at 0.5, so a send with no setter calls carries 0.5 and 0.5.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;

    public static synchronized SetFocusArea getInstance() {
        if (instance == null) {
            instance = new SetFocusArea();
        }
        return instance;
    }

    public SetFocusArea setCenterX(float f) {
        this.centerX = f;
        return this;
    }

    public SetFocusArea setCenterY(float f) {
        this.centerY = f;
        return this;
    }

    @Override
    protected void doPack() {
        // The size is fixed at 8 bytes, four for each float.
        this._sendData = new byte[8];
        System.arraycopy(ByteUtil.floatToBytes(centerX), 0, this._sendData, 0, 4);
        System.arraycopy(ByteUtil.floatToBytes(centerY), 0, this._sendData, 4, 4);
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
        cp.cmdId = CmdIdCamera.CmdIdType.SetFocusArea.value();
        start(cp, callback);
    }
}
