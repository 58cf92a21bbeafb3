/*
 * Sends the camera a focus stroke as two bytes from ByteUtil.shortToBytes. The packet gets a
 * timeOut of 800 and a caller-set repeat count.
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

public class SetFocusStroke extends DataBase implements Sendable {
    private static SetFocusStroke instance = null;
    private int stroke = 0;
    /**
     * Defaults to 2 and lives in the single shared instance, so a value set once stays for later
     * sends.
     */
    private int repeatCount = 2;

    public static synchronized SetFocusStroke getInstance() {
        if (instance == null) {
            instance = new SetFocusStroke();
        }
        return instance;
    }

    public SetFocusStroke setStroke(int stroke) {
        this.stroke = stroke;
        return this;
    }

    public SetFocusStroke setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[2];
        // Only the first two bytes of the shortToBytes result are copied into the payload.
        System.arraycopy(ByteUtil.shortToBytes(this.stroke), 0, this._sendData, 0, 2);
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
        cp.cmdId = CmdIdCamera.CmdIdType.SetFocusStroke.value();
        cp.timeOut = 800;
        // Read at each start, so setRepeatCount must run before start to take effect.
        cp.repeatTimes = this.repeatCount;
        start(cp, callback);
    }
}
