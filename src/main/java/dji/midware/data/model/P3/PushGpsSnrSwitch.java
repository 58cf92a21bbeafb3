/*
 * Switches the flight controller's GPS SNR push on or off with a one-byte request. setEnabled
 * records the choice on the shared singleton and doPack encodes it as 1 or 0. start builds the
 * header and also sets the packet's data to getSendData() before passing it to the inherited
 * start.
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

public class PushGpsSnrSwitch extends DataBase implements Sendable {
    private static PushGpsSnrSwitch instance = null;
    /**
     * Defaults to false, so a send without a setEnabled call packs 0.
     */
    private boolean enabled = false;

    public static synchronized PushGpsSnrSwitch getInstance() {
        if (instance == null) {
            instance = new PushGpsSnrSwitch();
        }
        return instance;
    }

    /**
     * Returns void, unlike the chained setters elsewhere, so it cannot be chained into start.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[1];
        if (this.enabled) {
            this._sendData[0] = (byte) 1;
        } else {
            this._sendData[0] = (byte) 0;
        }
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
        pack.cmdId = CmdIdFlyc.CmdIdType.SetPushGpsSnr.value();
        pack.data = getSendData();
        start(pack, callback);
    }
}
