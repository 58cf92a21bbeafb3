/*
 * Sends the camera the device's current local date and time as a seven-byte payload. The payload
 * holds a two-byte year from ByteUtil.shortToBytes, then month, day, hour, minute and second at
 * one byte each. One lazily created instance is shared by all callers.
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

import java.util.Calendar;

public class SetDate2 extends DataBase implements Sendable {
    private static SetDate2 instance = null;

    public static synchronized SetDate2 getInstance() {
        if (instance == null) {
            instance = new SetDate2();
        }
        return instance;
    }

    @Override
    protected void doPack() {
        // The clock is read each time the payload is packed, so the time sent is that of packing,
        // not of getInstance.
        Calendar c = Calendar.getInstance();
        this._sendData = new byte[7];
        byte[] year = ByteUtil.shortToBytes(c.get(Calendar.YEAR));
        this._sendData[0] = year[0];
        this._sendData[1] = year[1];
        // Calendar.MONTH counts from 0, so adding 1 makes March go out as 3.
        this._sendData[2] = (byte) (c.get(Calendar.MONTH) + 1);
        this._sendData[3] = (byte) c.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives the 24-hour value, 0 to 23.
        this._sendData[4] = (byte) c.get(Calendar.HOUR_OF_DAY);
        this._sendData[5] = (byte) c.get(Calendar.MINUTE);
        this._sendData[6] = (byte) c.get(Calendar.SECOND);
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
        cp.cmdId = CmdIdCamera.CmdIdType.SetDate.value();
        // Sets the packet's repeat count to 3.
        cp.repeatTimes = 3;
        start(cp, callback);
    }
}
