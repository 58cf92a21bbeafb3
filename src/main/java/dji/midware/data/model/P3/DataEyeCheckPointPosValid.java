/*
 * Builds and sends an EYE-set CheckPointPosValid request that carries a point as two floats and a
 * short index. Callers fetch the shared instance, chain setPoint and setIndex, and then call
 * start. The values stay on the instance between calls, so a later send reuses whatever was last
 * set.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdEYE;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class DataEyeCheckPointPosValid extends DataBase implements Sendable {

    private static DataEyeCheckPointPosValid instance = null;

    private float pointX = 0;
    private float pointY = 0;
    private short index = 0;

    /**
     * Lazily creates the single shared instance on the first call and returns that same object on
     * every later call.
     */
    public static DataEyeCheckPointPosValid getInstance() {
        if (instance == null) {
            instance = new DataEyeCheckPointPosValid();
        }
        return instance;
    }

    private DataEyeCheckPointPosValid() {
    }

    public DataEyeCheckPointPosValid setPoint(float x, float y) {
        this.pointX = x;
        this.pointY = y;
        return this;
    }

    public DataEyeCheckPointPosValid setIndex(short i){
        this.index = i;
        return this;
    }

    @Override
    protected void doPack() {
        // Layout: pointX in bytes 0-3, pointY in bytes 4-7, and index in the 2 bytes at 8-9. Byte
        // 10 is never written and stays 0 from array creation, so the payload is 11 bytes.
        _sendData = new byte[11];
        System.arraycopy(ByteUtil.toBytes(pointX), 0, _sendData, 0, 4);
        System.arraycopy(ByteUtil.toBytes(pointY), 0, _sendData, 4, 4);
        System.arraycopy(ByteUtil.integerToBytes(index), 0, _sendData, 8, 2);
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket cmd = new CommandPacket();
        cmd.senderType = DeviceType.APP.value();
        ;
        cmd.receiverType = DeviceType.SINGLE.value();
        cmd.receiverId = 7;
        cmd.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cmd.needAck = DataConfig.NEEDACK.YES.value();
        cmd.encryptType = DataConfig.EncryptType.NO.value();
        cmd.cmdSet = CmdSet.EYE.value();
        cmd.cmdId = CmdIdEYE.CmdIdType.CheckPointPosValid.value();
        // This is an acknowledged request to receiver id 7, with a 5000 ms timeout and one retry,
        // and the outcome goes to the given callback.
        cmd.timeout = 5000;
        cmd.retryTimes = 1;
        start(cmd, callback);
    }
}
