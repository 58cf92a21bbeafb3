/*
 * Sends one tutorial step byte to the gimbal from a shared, lazily created instance. A caller uses
 * setValue and then start. The base class builds the payload through doPack, and the byte stays
 * set for later sends.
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

public class DataGimbalSetTutorialStep extends DataBase implements Sendable {
    private static DataGimbalSetTutorialStep instance;
    /**
     * Starts at 0, so a send before setValue carries 0.
     */
    byte value;

    static {
        instance = null;
    }

    public static synchronized DataGimbalSetTutorialStep getInstance() {
        DataGimbalSetTutorialStep dataGimbalSetTutorialStep;
        synchronized (DataGimbalSetTutorialStep.class) {
            if (instance == null) {
                instance = new DataGimbalSetTutorialStep();
            }
            dataGimbalSetTutorialStep = instance;
        }
        return dataGimbalSetTutorialStep;
    }

    /**
     * The int is cut to its low byte, so 257 is stored as 1 and -1 as 0xFF.
     */
    public DataGimbalSetTutorialStep setValue(int v) {
        this.value = (byte) v;
        return this;
    }

    @Override
    protected void doPack() {
        // The payload is exactly the one stored byte.
        this._sendData = new byte[1];
        this._sendData[0] = this.value;
    }

    /**
     * An ack is requested with the packet's default timeout and repeats.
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
        p.cmdId = CmdIdGimbal.CmdIdType.SetTutorialStep.value();
        start(p, callback);
    }
}
