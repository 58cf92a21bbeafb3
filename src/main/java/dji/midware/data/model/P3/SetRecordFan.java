/*
 * Sends the recording fan setting as three bytes, an on/off byte followed by two level bytes. A
 * shared instance holds the values from the chained setters, and doPack writes them in that order.
 * start attaches getSendData() as packet.data and sets timeOut 2000.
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

/**
 * 开启关闭设置录像风扇
 */
public class SetRecordFan extends DataBase implements Sendable {

    private static SetRecordFan instance = null;

    public static synchronized SetRecordFan getInstance() {
        if (instance == null) {
            instance = new SetRecordFan();
        }
        return instance;
    }

    /**
     * Only 0 or 1 is ever stored here, through setEnabled or disable.
     */
    private byte enabled = 0;//第0位表示是否开启录像风扇
    /**
     * Both levels default to 0 and are cut to their low 8 bits when packed.
     */
    private int firstLevel = 0;
    private int secondLevel = 0;

    /**
     * This public constructor lets callers build a separate instance alongside the shared one from
     * getInstance.
     */
    public SetRecordFan() {
    }

    /**
     * Has the same effect as setEnabled(false) and leaves the levels unchanged.
     */
    public SetRecordFan disable() {
        this.enabled = 0;
        return this;
    }

    public SetRecordFan setFirstLevel(int firstLevel) {
        this.firstLevel = firstLevel;
        return this;
    }

    public SetRecordFan setEnabled(boolean enabled) {
        if (enabled) {
            this.enabled = 1;
        }else{
            this.enabled = 0;
        }
        return this;
    }

    public SetRecordFan setSecondLevel(int secondLevel) {
        this.secondLevel = secondLevel;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[3];
        this._sendData[0] = this.enabled;
        this._sendData[1] = (byte) this.firstLevel;
        this._sendData[2] = (byte) this.secondLevel;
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
        packet.cmdId = CmdIdCamera.CmdIdType.SetRecordFan.value();
        packet.data = this.getSendData();
        packet.timeOut = 2000;
        start(packet, callBack);
    }
}
