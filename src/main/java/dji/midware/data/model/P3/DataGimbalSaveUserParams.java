/*
 * Asks the gimbal to save its user parameters. It sends an ack-requested request with no payload
 * from one shared, lazily created instance. The caller gets the result through the DataCallback
 * given to start, and the packet keeps CommandPacket's default timing.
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

public class DataGimbalSaveUserParams extends DataBase implements Sendable {
    private static DataGimbalSaveUserParams instance;

    static {
        instance = null;
    }

    public static synchronized DataGimbalSaveUserParams getInstance() {
        DataGimbalSaveUserParams dataGimbalSaveUserParams;
        synchronized (DataGimbalSaveUserParams.class) {
            if (instance == null) {
                instance = new DataGimbalSaveUserParams();
            }
            dataGimbalSaveUserParams = instance;
        }
        return dataGimbalSaveUserParams;
    }

    /**
     * Left empty because this command sends no payload bytes.
     */
    @Override
    protected void doPack() {
    }

    /**
     * Sends from the app to the gimbal with no encryption. This matches the reset command except
     * for its command id.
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
        p.cmdId = CmdIdGimbal.CmdIdType.SaveUserParams.value();
        start(p, callback);
    }
}
