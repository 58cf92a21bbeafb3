/*
 * Sends the camera a three-byte focus window command holding mode, positionX and positionY at one
 * byte each. It uses one lazily created shared instance, so values set once stay for later sends.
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

public class SetFocusWindow extends DataBase implements Sendable {
    private static SetFocusWindow instance = null;
    /**
     * With these defaults the payload is 1, 1, 0 when no setter has run.
     */
    private int mode = 1;
    private int positionX = 1;
    private int positionY = 0;

    public static synchronized SetFocusWindow getInstance() {
        if (instance == null) {
            instance = new SetFocusWindow();
        }
        return instance;
    }

    public SetFocusWindow setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public SetFocusWindow setPositionX(int positionX) {
        this.positionX = positionX;
        return this;
    }

    public SetFocusWindow setPositionY(int positionY) {
        this.positionY = positionY;
        return this;
    }

    @Override
    protected void doPack() {
        _sendData = new byte[3];
        // Each int is cast to byte, so only its low 8 bits are sent: 300 goes out as 44.
        this._sendData[0] = (byte) this.mode;
        this._sendData[1] = (byte) this.positionX;
        this._sendData[2] = (byte) this.positionY;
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
        cp.cmdId = CmdIdCamera.CmdIdType.SetFocusWindow.value();
        start(cp, callback);
    }
}
