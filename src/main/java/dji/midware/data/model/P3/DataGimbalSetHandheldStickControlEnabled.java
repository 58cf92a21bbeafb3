/*
 * Turns the gimbal's handheld stick control on or off with a one-byte payload. Callers get the
 * shared lazily created instance, call setEnabled and then start. The flag stays set on the
 * instance, so later sends reuse it.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.config.P3.CmdIdGimbal;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.packet.pack.CommandPacket;
import dji.midware.data.manager.P3.DataBase;

public class DataGimbalSetHandheldStickControlEnabled extends DataBase implements Sendable {
    private static DataGimbalSetHandheldStickControlEnabled instance;
    /**
     * Starts false, so a send without setEnabled disables stick control.
     */
    private boolean enabled;

    static {
        instance = null;
    }

    public DataGimbalSetHandheldStickControlEnabled() {
        this.enabled = false;
    }

    /**
     * Creates the instance under the class lock on the first call only. The public constructor can
     * still make other instances.
     */
    public static synchronized DataGimbalSetHandheldStickControlEnabled getInstance() {
        DataGimbalSetHandheldStickControlEnabled dataGimbalSetHandheldStickControlEnabled;
        synchronized (DataGimbalSetHandheldStickControlEnabled.class) {
            if (instance == null) {
                instance = new DataGimbalSetHandheldStickControlEnabled();
            }
            dataGimbalSetHandheldStickControlEnabled = instance;
        }
        return dataGimbalSetHandheldStickControlEnabled;
    }

    public DataGimbalSetHandheldStickControlEnabled setEnabled(boolean _enabled) {
        this.enabled = _enabled;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[1];
        // Sends 1 for enabled and 0 for disabled.
        this._sendData[0] = (byte) (this.enabled ? 1 : 0);
    }

    /**
     * An ack is requested. The timeout and repeat count are the packet defaults.
     */
    @Override
    public void start(DataCallback callback) {
        CommandPacket p = new CommandPacket();
        p.senderType = DeviceType.APP.value();
        p.receiverType = DeviceType.GIMBAL.value();
        p.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        p.needAck = DataConfig.NEEDACK.YES.value();
        p.encryptType = DataConfig.EncryptType.NO.value();
        p.cmdSet = CmdSet.GIMBAL.value();
        p.cmdId = CmdIdGimbal.CmdIdType.SetHandheldStickControlEnabled.value();
        start(p, callback);
    }
}
