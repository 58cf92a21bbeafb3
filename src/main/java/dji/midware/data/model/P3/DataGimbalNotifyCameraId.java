/*
 * Sends the gimbal a camera id in an 8-byte payload and keeps one lazily created shared instance.
 * A caller sets the id with setCameraId and then calls notifyCameraId. That call fills in the
 * request header and passes it to the base class's start, which relies on doPack for the payload.
 * The sent buffer is logged at debug level.
 */
package dji.midware.data.model.P3;

import android.util.Log;

import dji.midware.interfaces.DataCallback;
import dji.midware.data.config.P3.CmdIdGimbal;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.packet.pack.CommandPacket;
import dji.midware.data.packet.pack.ReceivedPack;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class DataGimbalNotifyCameraId extends DataBase {
    private static final String logTag;
    private static DataGimbalNotifyCameraId instance;
    /**
     * -1 means no id has been set yet. doPack sends 0 in that case.
     */
    private int cameraId;

    static {
        logTag = DataGimbalNotifyCameraId.class.getSimpleName();
        instance = null;
    }

    public DataGimbalNotifyCameraId() {
        this.cameraId = -1;
    }

    /**
     * The first call creates the shared object under the class lock, and later calls return that
     * same object. The constructor is public, so separate instances can still be created.
     */
    public static synchronized DataGimbalNotifyCameraId getInstance() {
        DataGimbalNotifyCameraId dataGimbalNotifyCameraId;
        synchronized (DataGimbalNotifyCameraId.class) {
            if (instance == null) {
                instance = new DataGimbalNotifyCameraId();
            }
            dataGimbalNotifyCameraId = instance;
        }
        return dataGimbalNotifyCameraId;
    }

    public ReceivedPack getRecvPack() {
        return this.recvPack;
    }

    public DataGimbalNotifyCameraId setCameraId(int id) {
        this.cameraId = id;
        return this;
    }

    /**
     * The request goes from the app to the gimbal with an ack required and no encryption. The log
     * line runs after start, so it shows the packet buffer as start left it.
     */
    public void notifyCameraId(DataCallback callback) {
        CommandPacket mCommandPacket = new CommandPacket();
        mCommandPacket.senderType = DeviceType.APP.value();
        mCommandPacket.receiverType = DeviceType.GIMBAL.value();
        mCommandPacket.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        mCommandPacket.needAck = DataConfig.NEEDACK.YES.value();
        mCommandPacket.encryptType = DataConfig.EncryptType.NO.value();
        mCommandPacket.cmdSet = CmdSet.GIMBAL.value();
        mCommandPacket.cmdId = CmdIdGimbal.CmdIdType.NotiFyCameraId.value();
        super.start(mCommandPacket, callback);
        Log.d(logTag, "start: send data = " + ByteUtil.byteArrayToHex(mCommandPacket.buffer));
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[8];
        // Negative ids become 0, so an unset -1 sends 0. Larger ids are cut to their low byte by
        // the cast, for example 300 becomes 44. Bytes 1 to 7 stay zero.
        this._sendData[0] = (byte) (this.cameraId >= 0 ? this.cameraId : 0);
    }
}
