/*
 * Sends the camera a one-byte switch for infinite focus, 1 for on and 0 for off. It uses one
 * lazily created shared instance whose flag is set with setInfinite before start.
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

public class SetFocusInfinite extends DataBase implements Sendable {
    private static SetFocusInfinite instance = null;
    /**
     * Defaults to false, so a start without setInfinite sends 0. The last value set stays for
     * later calls.
     */
    private boolean infinite;

    public static synchronized SetFocusInfinite getInstance() {
        if (instance == null) {
            instance = new SetFocusInfinite();
        }
        return instance;
    }

    public SetFocusInfinite setInfinite(boolean infinite) {
        this.infinite = infinite;
        return this;
    }

    @Override
    protected void doPack() {
        _sendData = new byte[1];
        this._sendData[0] = (byte) (!this.infinite ? 0x00 : 0x01);
    }

    @Override
    public void start(DataCallback callback) {
        final CommandPacket cp = new CommandPacket();
        cp.senderType = DeviceType.APP.value();
        cp.receiverType = DeviceType.CAMERA.value();
        cp.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cp.needAck = DataConfig.NEEDACK.YES.value();
        cp.encryptType = DataConfig.EncryptType.NO.value();
        cp.cmdSet = CmdSet.CAMERA.value();
        cp.cmdId = CmdIdCamera.CmdIdType.SetFocusInfinite.value();
        start(cp, callback);
    }
}
