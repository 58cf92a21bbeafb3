/*
 * Switches tap zoom on or off and sets its zoom level in a two-byte payload, the flag (1 or 0)
 * then the level. A shared instance holds both, and doPack encodes them. start sends the request
 * with repeatTimes 4.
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

public class SetTapZoom extends DataBase implements Sendable {

    private static SetTapZoom instance = null;

    public static synchronized SetTapZoom getInstance() {
        if (instance == null) {
            instance = new SetTapZoom();
        }
        return instance;
    }

    /**
     * Starts at 1 rather than 0, so enabling without calling setZoomLevel sends level 1. enabled
     * itself starts false.
     */
    private int zoomLevel = 1;
    private boolean enabled;

    public SetTapZoom setZoomLevel(int value) {
        this.zoomLevel = value;
        return this;
    }

    public SetTapZoom setEnabled(boolean value) {
        this.enabled = value;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[2];
        this._sendData[0] = (byte) (this.enabled ? 1 : 0);
        // The level is cut to its low 8 bits, so values above 255 wrap, and 257 becomes 1.
        this._sendData[1] = (byte) this.zoomLevel;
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
        packet.cmdId = CmdIdCamera.CmdIdType.SetTapZoom.value();
        packet.repeatTimes = 4;
        start(packet, callBack);
    }
}
