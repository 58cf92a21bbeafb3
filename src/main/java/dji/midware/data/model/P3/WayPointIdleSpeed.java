/*
 * Sets the idle speed for a waypoint mission on the flight controller and reads the reply.
 * setIdleSpeed stores a float on the shared singleton and doPack packs it as the 4-byte body.
 * start builds the header and sets the packet's data to getSendData() before passing it on. After
 * the reply, getStatus reads byte 0 and getIdleSpeed reads the float at bytes 1-4.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdFlyc;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class WayPointIdleSpeed extends DataBase implements Sendable {
    private static WayPointIdleSpeed instance = null;
    /**
     * The default of 0.0 is sent if setIdleSpeed is never called.
     */
    private float idleSpeed = 0.0f;

    public static synchronized WayPointIdleSpeed getInstance() {
        if (instance == null) {
            instance = new WayPointIdleSpeed();
        }
        return instance;
    }

    public int getStatus() {
        return get(0, 1, Integer.class).intValue();
    }

    public void setIdleSpeed(float idleSpeed) {
        this.idleSpeed = idleSpeed;
    }

    /**
     * Reads the reply, not the idleSpeed field, so it can differ from the last value set.
     */
    public float getIdleSpeed() {
        return get(1, 4, Float.class).floatValue();
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[4];
        System.arraycopy(ByteUtil.floatToBytes(this.idleSpeed), 0, this._sendData, 0, 4);
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket pack = new CommandPacket();
        pack.senderType = DeviceType.APP.value();
        pack.receiverType = DeviceType.FLYC.value();
        pack.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        pack.needAck = DataConfig.NEEDACK.YES.value();
        pack.encryptType = DataConfig.EncryptType.NO.value();
        pack.cmdSet = CmdSet.FLYC.value();
        pack.cmdId = CmdIdFlyc.CmdIdType.WayPointMissionSetIdleSpeed.value();
        pack.data = getSendData();
        start(pack, callback);
    }
}
