/*
 * Encodes a gimbal angle command: pitch, roll and yaw targets, a speed, per-axis relative and
 * enabled flags, and a duration, which doPack packs into a 10-byte body. Callers set values
 * through the chained setters on the shared singleton and then send with either start, which
 * passes a callback, or sendAngleControl, which builds the same header and calls the inherited
 * start without one. Values persist on the instance between sends, so a setter that is not called
 * keeps whatever the last caller set.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdGimbal;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class GimbalAngleControl extends DataBase implements Sendable {
    private static GimbalAngleControl instance = null;
    private int duration;
    private short pitch;
    /**
     * Each axis is enabled by default. doPack turns these flags into bits 4 (pitch), 3 (roll) and
     * 2 (yaw) of byte 8.
     */
    private boolean pitchEnabled = true;
    private boolean pitchRelative;
    private short roll;
    private boolean rollEnabled = true;
    private boolean rollRelative;
    /**
     * Sent as bytes 6-7. No method in this class changes it, so every command carries 300.
     */
    private short speed = (short) 300;
    private short yaw;
    private boolean yawEnabled = true;
    private boolean yawRelative;

    public static synchronized GimbalAngleControl getInstance() {
        if (instance == null) {
            instance = new GimbalAngleControl();
        }
        return instance;
    }

    public GimbalAngleControl setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public GimbalAngleControl setPitch(short pitch) {
        this.pitch = pitch;
        return this;
    }

    public GimbalAngleControl setYawRelative(boolean yawRelative) {
        this.yawRelative = yawRelative;
        return this;
    }

    public void sendAngleControl() {
        CommandPacket pack = new CommandPacket();
        pack.senderType = DeviceType.APP.value();
        pack.receiverType = DeviceType.GIMBAL.value();
        pack.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        pack.needAck = DataConfig.NEEDACK.YES.value();
        pack.encryptType = DataConfig.EncryptType.NO.value();
        pack.cmdSet = CmdSet.GIMBAL.value();
        pack.cmdId = CmdIdGimbal.CmdIdType.AngleControl.value();
        super.start(pack);
    }

    public GimbalAngleControl setRoll(short roll) {
        this.roll = roll;
        return this;
    }

    public GimbalAngleControl setPitchRelative(boolean pitchRelative) {
        this.pitchRelative = pitchRelative;
        return this;
    }

    public GimbalAngleControl setYaw(short yaw) {
        this.yaw = yaw;
        return this;
    }

    public GimbalAngleControl setRollRelative(boolean rollRelative) {
        this.rollRelative = rollRelative;
        return this;
    }

    public GimbalAngleControl setPitchEnabled(boolean enabled) {
        this.pitchEnabled = enabled;
        return this;
    }

    @Override
    protected void doPack() {
        int ctrl;
        // Layout: pitch at 0-1, roll at 2-3, yaw at 4-5, speed at 6-7, the flag byte at 8 and the
        // duration at 9.
        this._sendData = new byte[10];
        System.arraycopy(ByteUtil.toBytes(this.pitch), 0, this._sendData, 0, 2);
        System.arraycopy(ByteUtil.toBytes(this.roll), 0, this._sendData, 2, 2);
        System.arraycopy(ByteUtil.toBytes(this.yaw), 0, this._sendData, 4, 2);
        System.arraycopy(ByteUtil.toBytes(this.speed), 0, this._sendData, 6, 2);
        byte[] bArr = this._sendData;
        // The three checks pick a two-bit code: both relative gives 3, pitch only gives 1, yaw
        // only gives 2, and neither gives 0. The later ifs override the first assignment only in
        // the mixed cases.
        if (this.yawRelative && this.pitchRelative) {
            ctrl = 3;
        } else {
            ctrl = 0;
        }
        if (!this.yawRelative && this.pitchRelative) {
            ctrl = 1;
        }
        if (this.yawRelative && !this.pitchRelative) {
            ctrl = 2;
        }
        // flag byte: relative mode bits and roll flag, then the enable flags, each at its own bit
        bArr[8] = (byte) (((this.rollRelative ? 1 : 0) << 5) + (ctrl << 6));
        // Each following step reads the byte stored by the one before and adds one enable flag
        // at its own bit position.
        bArr = this._sendData;
        // Example: yaw relative only, roll not relative and all axes enabled gives 2<<6 = 128,
        // stored as byte -128. Adding 16, 8 and 4 yields -100, bit pattern 0x9C, the same as
        // OR-ing the bits because no two flags share a bit.
        bArr[8] = (byte) (((!this.pitchEnabled ? 0 : 1) << 4) + bArr[8]);
        bArr = this._sendData;
        bArr[8] = (byte) (((!this.rollEnabled ? 0 : 1) << 3) + bArr[8]);
        bArr = this._sendData;
        bArr[8] = (byte) (((!this.yawEnabled ? 0 : 1) << 2) + bArr[8]);
        // Only the low 8 bits of duration are sent, so 300 goes out as 44.
        this._sendData[9] = (byte) this.duration;
    }

    public GimbalAngleControl setRollEnabled(boolean enabled) {
        this.rollEnabled = enabled;
        return this;
    }

    public GimbalAngleControl setYawEnabled(boolean enabled) {
        this.yawEnabled = enabled;
        return this;
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket pack = new CommandPacket();
        pack.senderType = DeviceType.APP.value();
        pack.receiverType = DeviceType.GIMBAL.value();
        pack.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        pack.needAck = DataConfig.NEEDACK.YES.value();
        pack.encryptType = DataConfig.EncryptType.NO.value();
        pack.cmdSet = CmdSet.GIMBAL.value();
        pack.cmdId = CmdIdGimbal.CmdIdType.AngleControl.value();
        super.start(pack, callback);
    }
}
