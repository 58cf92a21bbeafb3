/*
 * Asks the gimbal to reset its user parameters. It sends a request with an ack and an empty doPack
 * through one shared, lazily created instance. The caller receives the result through the
 * DataCallback given to start.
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

public class DataGimbalResetUserParams extends DataBase implements Sendable {
    private static DataGimbalResetUserParams instance = null;

    public static synchronized DataGimbalResetUserParams getInstance() {
        DataGimbalResetUserParams dataGimbalResetUserParams;
        synchronized (DataGimbalResetUserParams.class) {
            if (instance == null) {
                instance = new DataGimbalResetUserParams();
            }
            dataGimbalResetUserParams = instance;
        }
        return dataGimbalResetUserParams;
    }

    /**
     * Left empty because this command carries no payload bytes.
     */
    @Override
    protected void doPack() {
    }

    /**
     * The packet keeps CommandPacket's default timeout and repeat count.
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
        p.cmdId = CmdIdGimbal.CmdIdType.ResetUserParams.value();
        start(p, callback);
    }
}
