/*
 * Sends a digital filter choice for SSD raw video as two bytes, filter type then level. The shared
 * instance keeps both values across sends, and doPack packs them. start sends a camera request
 * without overriding the timeout or repeat count.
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
 * 用于设置数字滤镜信息
 */
public class SetSSDRawVideoDigitalFilter extends DataBase implements Sendable {

    private static SetSSDRawVideoDigitalFilter instance = null;

    public static synchronized SetSSDRawVideoDigitalFilter getInstance() {
        if (instance == null) {
            instance = new SetSSDRawVideoDigitalFilter();
        }
        return instance;
    }

    /**
     * Both default to 0, so packing before either setter is called sends two zero bytes.
     */
    private int filterType;
    private int filterLevel;

    /**
     * The setters return this, so type and level can be chained before start.
     */
    public SetSSDRawVideoDigitalFilter setFilterType(int filterType) {
        this.filterType = filterType;
        return this;
    }

    public SetSSDRawVideoDigitalFilter setFilterLevel(int filterLevel) {
        this.filterLevel = filterLevel;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[2];
        // Each value is cut to its low 8 bits, so a level of 256 is sent as 0.
        this._sendData[0] = (byte) this.filterType;
        this._sendData[1] = (byte) this.filterLevel;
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
        packet.cmdId = CmdIdCamera.CmdIdType.SetSSDRawVideoDigitalFilter.value();
        start(packet, callBack);
    }
}
