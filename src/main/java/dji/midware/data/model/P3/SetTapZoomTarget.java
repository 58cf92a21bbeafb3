/*
 * Sends the tap zoom target point as two floats, x then y, in an eight-byte payload. Setters store
 * the coordinates on the shared instance, and doPack converts each one with ByteUtil.floatToBytes.
 * start sends the request with timeOut 2000 and repeatTimes 2.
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

public class SetTapZoomTarget extends DataBase implements Sendable {

    private static SetTapZoomTarget instance = null;

    public static synchronized SetTapZoomTarget getInstance() {
        if (instance == null) {
            instance = new SetTapZoomTarget();
        }
        return instance;
    }

    /**
     * Both default to 0.0f and keep their last value between sends, so setting only x reuses the
     * previous y.
     */
    private float targetX;
    private float targetY;

    public SetTapZoomTarget setTargetX(float value) {
        this.targetX = value;
        return this;
    }

    public SetTapZoomTarget setTargetY(float value) {
        this.targetY = value;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[8];

        // Each float takes exactly four bytes, x at indexes 0 to 3 and y at 4 to 7. floatToBytes
        // must return at least four bytes or the copy throws, and its byte order sets the order on
        // the wire.
        System.arraycopy(ByteUtil.floatToBytes(targetX), 0, _sendData, 0, 4);
        System.arraycopy(ByteUtil.floatToBytes(targetY), 0, _sendData, 4, 4);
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
        packet.cmdId = CmdIdCamera.CmdIdType.SetTapZoomTarget.value();
        packet.timeOut = 2000;
        packet.repeatTimes = 2;
        start(packet, callBack);
    }
}
