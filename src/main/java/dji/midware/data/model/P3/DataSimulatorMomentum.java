/*
 * Sends simulator Momentum requests to the flight controller with four integer stick values: roll,
 * pitch, yaw and throttle. Callers use the shared instance, set the values through chained setters
 * and call start. The values remain on the instance, so any value not set again is resent
 * unchanged.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdSimulator;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class DataSimulatorMomentum extends DataBase implements Sendable{
    private static DataSimulatorMomentum instance = null;
    /**
     * Each value is packed as a full 4-byte integer, so no narrowing to a byte takes place.
     */
    private int roll, pitch, yaw, throttle;

    /**
     * Synchronized lazy creation; all callers share this one object and its stored values.
     */
    public synchronized static DataSimulatorMomentum getInstance() {
        if (instance == null) {
            instance = new DataSimulatorMomentum();
        }
        return instance;
    }

    public DataSimulatorMomentum setRoll(int roll) {
        this.roll = roll;
        return this;
    }

    public DataSimulatorMomentum setPitch(int pitch) {
        this.pitch = pitch;
        return this;
    }

    public DataSimulatorMomentum setYaw(int yaw) {
        this.yaw = yaw;
        return this;
    }

    public DataSimulatorMomentum setThrottle(int throttle) {
        this.throttle = throttle;
        return this;
    }

    @Override
    protected void doPack() {
        // Four 4-byte fields in the order roll, pitch, yaw, throttle, at offsets 0, 4, 8 and 12.
        _sendData = new byte[16];
        System.arraycopy(ByteUtil.integerToBytes(roll), 0, _sendData, 0, 4);
        System.arraycopy(ByteUtil.integerToBytes(pitch), 0, _sendData, 4, 4);
        System.arraycopy(ByteUtil.integerToBytes(yaw), 0, _sendData, 8, 4);
        System.arraycopy(ByteUtil.integerToBytes(throttle), 0, _sendData, 12, 4);
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket cmd = new CommandPacket();;

        cmd.senderType = DeviceType.APP.value();
        cmd.receiverType = DeviceType.FLYC.value();
        cmd.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        // This is an acknowledged request. No timeout, retry count or receiver id is set on the
        // packet here.
        cmd.needAck = DataConfig.NEEDACK.YES.value();
        cmd.encryptType = DataConfig.EncryptType.NO.value();
        cmd.cmdSet = CmdSet.SIMULATOR.value();
        cmd.cmdId = CmdIdSimulator.CmdIdType.Momentum.value();

        start(cmd, callback);
    }
}
