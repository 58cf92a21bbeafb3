/*
 * Sends the camera a one-byte focus-aid mask from one lazily created shared instance. Bit 0
 * carries aidFirst and bit 1 carries aidSecondary.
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

public class SetFocusAid extends DataBase implements Sendable {
    private static SetFocusAid instance = null;
    /**
     * Both flags default to true, so a send made before setAid carries 0x03. Values set once stay
     * for later sends.
     */
    private boolean aidSecondary = true;
    private boolean aidFirst = true;

    public static synchronized SetFocusAid getInstance() {
        if (instance == null) {
            instance = new SetFocusAid();
        }
        return instance;
    }

    public SetFocusAid setAid(boolean aidSecondary, boolean aidFirst) {
        this.aidSecondary = aidSecondary;
        this.aidFirst = aidFirst;
        return this;
    }

    @Override
    protected void doPack() {
        // A new byte array starts at zero, so only true flags set bits. Example: setAid(true,
        // false) makes aidSecondary true and aidFirst false, which gives 0x02.
        _sendData = new byte[1];
        if (this.aidFirst) {
            this._sendData[0] |= 0x01;
        }
        if (this.aidSecondary) {
            this._sendData[0] |= 0x02;
        }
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
        cp.cmdId = CmdIdCamera.CmdIdType.SetFocusAid.value();
        start(cp, callback);
    }
}
