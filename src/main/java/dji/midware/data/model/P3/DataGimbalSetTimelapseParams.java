/*
 * Sends gimbal timelapse settings as a flags byte, a point count and up to five 10-byte points.
 * Callers set flags and add points, then call start. doPack encodes the data and then clears both
 * the flags and the point list, so every send begins from empty state. The request retries 5 times
 * with a 200 timeout.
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

import java.util.ArrayList;
import java.util.Iterator;

public class DataGimbalSetTimelapseParams extends DataBase implements Sendable {
    /**
     * addPoint refuses the sixth point and any later ones, so the payload never goes past 2 + 5 *
     * 10 = 52 bytes.
     */
    public static final int MAX_POINTS = 5;
    private static final String NAME = "DataGimbalSetTimelapseParams";
    ArrayList<TimelapsePoint> points;
    /**
     * Bits 0, 1 and 2 are set by setFlagZero, setFlagOne and setFlagTwo. The setters only OR bits
     * in, so a bit can be cleared only by the reset in doPack.
     */
    private byte flags;

    private class TimelapsePoint {
        public int pan;
        public int roll;
        public int tilt;
        public long interval;

        public TimelapsePoint(long interval, int pan, int tilt, int roll) {
            this.interval = 0;
            this.pan = 0;
            this.tilt = 0;
            this.roll = 0;
            this.interval = interval;
            this.pan = pan;
            this.tilt = tilt;
            this.roll = roll;
        }
    }

    public DataGimbalSetTimelapseParams() {
        this.points = new ArrayList();
    }

    /**
     * Only the low bit of the argument is used, so passing 0 leaves an already-set bit unchanged.
     */
    public DataGimbalSetTimelapseParams setFlagZero(int flag01) {
        this.flags = (byte) ((1 & flag01) | this.flags);
        return this;
    }

    /**
     * Returns false without storing the point once five are held.
     */
    public boolean addPoint(long interval, int pan, int tilt, int roll) {
        if (this.points.size() < MAX_POINTS) {
            this.points.add(new TimelapsePoint(interval, pan, tilt, roll));
            return true;
        }
        return false;
    }

    public DataGimbalSetTimelapseParams setFlagOne(int flag01) {
        this.flags = (byte) (((1 & flag01) << 1) | this.flags);
        return this;
    }

    public DataGimbalSetTimelapseParams setFlagTwo(int flag01) {
        this.flags = (byte) (((1 & flag01) << 2) | this.flags);
        return this;
    }

    /**
     * When flag bit 0 is set, only 2 bytes are sent. Otherwise the payload is 2 + 10 bytes per
     * point, so 3 points give 32 bytes.
     */
    @Override
    protected void doPack() {
        int i;
        // with bit 0 set only the two header bytes are sent
        if ((this.flags & 1) == 1) {
            i = 0;
        } else {
            i = this.points.size() * 10;
        }
        this._sendData = new byte[(i + 2)];
        this._sendData[0] = this.flags;
        // The count byte holds the list size even when bit 0 leaves the point bytes out.
        this._sendData[1] = (byte) this.points.size();
        if ((this.flags & 1) == 0) {
            int i2 = 0;
            Iterator it = this.points.iterator();
            while (it.hasNext()) {
                TimelapsePoint p = (TimelapsePoint) it.next();
                // Point k starts at 2 + 10k. It holds the first 4 interval bytes, then the first 2
                // bytes of pan, tilt and roll at +4, +6 and +8.
                System.arraycopy(ByteUtil.longToBytes(p.interval), 0, this._sendData, (i2 * 10) + 2, 4);
                System.arraycopy(ByteUtil.intToBytes(p.pan), 0, this._sendData, (i2 * 10) + 6, 2);
                System.arraycopy(ByteUtil.intToBytes(p.tilt), 0, this._sendData, (i2 * 10) + 8, 2);
                System.arraycopy(ByteUtil.intToBytes(p.roll), 0, this._sendData, (i2 * 10) + 10, 2);
                i2++;
            }
        }
        // Runs in both cases, so points and flags do not carry over to the next send.
        this.points.clear();
        this.flags = (byte) 0;
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket p = new CommandPacket();
        p.senderType = DeviceType.APP.value();
        p.receiverType = DeviceType.GIMBAL.value();
        p.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        p.needAck = DataConfig.NEEDACK.YES.value();
        p.encryptType = DataConfig.EncryptType.NO.value();
        p.cmdSet = CmdSet.GIMBAL.value();
        p.cmdId = CmdIdGimbal.CmdIdType.SetTimelapseParams.value();
        // Five repeats with a 200 timeout, which is unlike the default used by the other gimbal
        // commands here.
        p.repeatTimes = 5;
        p.timeOut = 200;
        start(p, callback);
    }
}
