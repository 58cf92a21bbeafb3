/*
 * Sends the camera a focus distance as two bytes from ByteUtil.shortToBytes, with a caller-set
 * repeat count placed on the packet.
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
import dji.midware.util.ByteUtil;

public class SetFocusDistance extends DataBase implements Sendable {
    private static SetFocusDistance instance = null;
    private int distance = 0;
    /**
     * Defaults to 2 and lives in the single shared instance, so a value set once stays for later
     * sends.
     */
    private int repeatCount = 2;

    public static synchronized SetFocusDistance getInstance() {
        if (instance == null) {
            instance = new SetFocusDistance();
        }
        return instance;
    }

    public SetFocusDistance setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public SetFocusDistance setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[2];
        // Only the first two bytes of the shortToBytes result are copied into the payload.
        System.arraycopy(ByteUtil.shortToBytes(this.distance), 0, this._sendData, 0, 2);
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
        cp.cmdId = CmdIdCamera.CmdIdType.SetFocusDistance.value();
        // Read at each start, so setRepeatCount must run before start to take effect.
        cp.repeatTimes = this.repeatCount;
        start(cp, callback);
    }
}
