/*
 * Turns a camera push-chart setting on or off with a one-byte payload, 1 for enabled and 0 for
 * disabled. The shared instance keeps the flag set by setEnabled, and doPack encodes it. start
 * sends the request with timeOut 3000 and repeatTimes 2.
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

public class SetPushChart extends DataBase implements Sendable {

    private static SetPushChart instance = null;

    public static synchronized SetPushChart getInstance() {
        if (instance == null) {
            instance = new SetPushChart();
        }
        return instance;
    }

    /**
     * Defaults to false, so packing before any setEnabled call sends 0. The value persists on the
     * singleton across sends.
     */
    private boolean enabled = false;

    public SetPushChart setEnabled(boolean value) {
        enabled = value;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[1];
        if (this.enabled) {
            this._sendData[0] = 1;
        } else {
            this._sendData[0] = 0;
        }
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
        packet.cmdId = CmdIdCamera.CmdIdType.SetPushChart.value();
        // These two values are set on this command's packet only, replacing whatever CommandPacket
        // starts with.
        packet.timeOut = 3000;
        packet.repeatTimes = 2;
        start(packet, callBack);
    }

}
