/*
 * Builds a 10-byte command to move the gimbal to pitch, roll and yaw angles over a duration, with
 * mode and speed set through chained setters. There are two send paths with the same command id.
 * sendAngle lets the caller choose the timeout and repeat count, while start uses the packet
 * defaults. The setters change fields on a shared instance, and the values stay in place for later
 * sends.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.config.P3.CmdIdGimbal;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.packet.pack.CommandPacket;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class DataGimbalSetAngle extends DataBase implements Sendable {
    private static DataGimbalSetAngle instance;
    /**
     * Each field keeps its last value between sends because doPack does not reset any of them.
     */
    int duration;
    int mode;
    int pitch;
    int roll;
    int speed;
    int yaw;

    static {
        instance = null;
    }

    /**
     * The defaults are duration 10, mode 0 and speed 2. Pitch, roll and yaw start at 0.
     */
    public DataGimbalSetAngle() {
        this.duration = 10;
        this.mode = 0;
        this.speed = 2;
    }

    public static synchronized DataGimbalSetAngle getInstance() {
        DataGimbalSetAngle dataGimbalSetAngle;
        synchronized (DataGimbalSetAngle.class) {
            if (instance == null) {
                instance = new DataGimbalSetAngle();
            }
            dataGimbalSetAngle = instance;
        }
        return dataGimbalSetAngle;
    }

    public DataGimbalSetAngle setPitch(int p) {
        this.pitch = p;
        return this;
    }

    /**
     * This differs from start only in the caller-set timeout and repeat count.
     */
    public void sendAngle(int timeOut, int repeatTimes, DataCallback callback) {
        CommandPacket p = new CommandPacket();
        p.senderType = DeviceType.APP.value();
        p.receiverType = DeviceType.GIMBAL.value();
        p.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        p.needAck = DataConfig.NEEDACK.YES.value();
        p.encryptType = DataConfig.EncryptType.NO.value();
        p.cmdSet = CmdSet.GIMBAL.value();
        p.cmdId = CmdIdGimbal.CmdIdType.SetAngle.value();
        p.timeOut = timeOut;
        p.repeatTimes = repeatTimes;
        start(p, callback);
    }

    public DataGimbalSetAngle setYaw(int p) {
        this.yaw = p;
        return this;
    }

    public DataGimbalSetAngle setRoll(int p) {
        this.roll = p;
        return this;
    }

    public DataGimbalSetAngle setDuration(int p) {
        this.duration = p;
        return this;
    }

    @Override
    protected void doPack() {
        // The payload holds pitch, roll, yaw and duration as 2 bytes each at offsets 0, 2, 4 and
        // 6. Byte 8 comes from mode shifted left 5 and ORed with 192, so mode 1 gives 224, and the
        // first byte intToShortBytes yields for that number is copied.
        this._sendData = new byte[10];
        System.arraycopy(ByteUtil.intToShortBytes(this.pitch), 0, this._sendData, 0, 2);
        System.arraycopy(ByteUtil.intToShortBytes(this.roll), 0, this._sendData, 2, 2);
        System.arraycopy(ByteUtil.intToShortBytes(this.yaw), 0, this._sendData, 4, 2);
        System.arraycopy(ByteUtil.intToShortBytes(this.duration), 0, this._sendData, 6, 2);
        // mode goes into bits 5-6, the two top bits are always set
        System.arraycopy(ByteUtil.intToShortBytes((this.mode << 5) | 192), 0, this._sendData, 8, 1);
        // Only the first byte produced for speed is copied, into byte 9.
        System.arraycopy(ByteUtil.intToShortBytes(this.speed), 0, this._sendData, 9, 1);
    }

    public DataGimbalSetAngle setSpeed(int p) {
        this.speed = p;
        return this;
    }

    public DataGimbalSetAngle setMode(int p) {
        this.mode = p;
        return this;
    }

    /**
     * The packet keeps CommandPacket's default timeout and repeat count.
     */
    @Override
    public void start(DataCallback callback) {
        CommandPacket p = new CommandPacket();
        p.senderType = DeviceType.APP.value();
        p.receiverType = DeviceType.GIMBAL.value();
        p.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        p.needAck = DataConfig.NEEDACK.YES.value();
        p.encryptType = DataConfig.EncryptType.NO.value();
        p.cmdSet = CmdSet.GIMBAL.value();
        p.cmdId = CmdIdGimbal.CmdIdType.SetAngle.value();
        start(p, callback);
    }
}
