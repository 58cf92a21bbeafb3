/*
 * Sends the camera a one-byte LED command from one lazily created shared instance. The byte comes
 * either raw from setLed or as 1 or 0 from setLedOn.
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

public class SetForeArmLed extends DataBase implements Sendable {

    private static SetForeArmLed instance = null;
    /**
     * Starts at -1, so the byte sent is 0xFF if neither setter runs.
     */
    private byte led = -1;

    public static synchronized SetForeArmLed getInstance() {
        if (instance == null) {
            instance = new SetForeArmLed();
        }
        return instance;
    }

    public SetForeArmLed setLed(byte led) {
        this.led = led;
        return this;
    }

    public SetForeArmLed setLedOn(boolean isOpen) {
        // true maps to 0x01 and false maps to 0x00, replacing any raw value set earlier.
        this.led = (byte) (isOpen ? 0x01 : 0x00);
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[]{this.led};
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
        cp.cmdId = CmdIdCamera.CmdIdType.SetForeArmLed.value();
        // Unlike several of the commands here, the payload is put on the packet explicitly before
        // it is handed on.
        cp.data = getSendData();
        start(cp, callback);
    }
}
