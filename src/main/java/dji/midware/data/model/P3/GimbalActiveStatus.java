/*
 * Requests the gimbal's active status with a common-set command, reusing the request and reply
 * handling of DataAbstractGetPushActiveStatus. The single shared instance is created on the first
 * getInstance call and given version Ver1_1 before it is returned.
 */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CmdIdCommon;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.common.DataAbstractGetPushActiveStatus;
import dji.midware.interfaces.DataCallback;
import dji.midware.data.packet.send.CommandPacket;

public class GimbalActiveStatus extends DataAbstractGetPushActiveStatus {
    private static GimbalActiveStatus instance = null;

    public static synchronized GimbalActiveStatus getInstance() {
        if (instance == null) {
            instance = new GimbalActiveStatus();
            // The version is set inside the null check, so it is applied once, at creation, and is
            // not reapplied on later getInstance calls.
            instance.setVersion(DJIActiveVersion.Ver1_1);
        }
        return instance;
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket pack = new CommandPacket();
        pack.senderType = DeviceType.APP.value();
        // Addressed to the gimbal rather than the flight controller, and no receiver id is set.
        pack.receiverType = DeviceType.GIMBAL.value();
        pack.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        pack.needAck = DataConfig.NEEDACK.YES.value();
        pack.encryptType = DataConfig.EncryptType.NO.value();
        pack.cmdSet = CmdSet.COMMON.value();
        pack.cmdId = CmdIdCommon.CmdIdType.ActiveStatus.value();
        start(pack, callback);
    }
}
