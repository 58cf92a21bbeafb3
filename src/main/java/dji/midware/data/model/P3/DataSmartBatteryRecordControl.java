/*
 * Sends a smart-battery DataRecordControl request made of an operation byte and a one-byte flag.
 * Callers take the shared instance, set opType and flag, and call start. start attaches
 * getSendData() to an acknowledged packet for the battery. getOpType and getResult read
 * single-byte integers at offsets 0 and 1 through the inherited get helper.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdSmartBattery;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;

public class DataSmartBatteryRecordControl extends DataBase implements Sendable {

    /**
     * Instance
     */
    private static DataSmartBatteryRecordControl instance = null;

    /**
     * Operation type, sent as the first byte
     */
    private int opType = 0x00;

    /**
     * Sent as the second byte: 1 when set, 0 otherwise
     */
    private boolean flag = false;

    /**
     * Functions
     */
    public static DataSmartBatteryRecordControl getInstance() {
        // Lazy creation of the single shared instance; opType and flag persist between sends.
        if (instance == null) {
            instance = new DataSmartBatteryRecordControl();
        }
        return instance;
    }

    public int getOpType() {
        // Reads offset 0 through get rather than returning the opType field.
        return get(0, 1, Integer.class);
    }

    public DataSmartBatteryRecordControl setOpType(int opType) {
        this.opType = opType;
        return this;
    }

    public DataSmartBatteryRecordControl setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public int getResult() {
        return get(1, 1, Integer.class);
    }

    /**
     * Override functions
     */

    @Override
    protected void doPack() {
        // Two bytes: opType narrowed to its low 8 bits, then the flag.
        _sendData = new byte[2];
        _sendData[0] = (byte) this.opType;
        // This mapping is the opposite of the authentication request, where true is sent as 0.
        _sendData[1] = (byte) (this.flag ? 1 : 0);
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket cmd = new CommandPacket();
        cmd.senderType = DeviceType.APP.value();
        ;
        cmd.receiverType = DeviceType.BATTERY.value();
        cmd.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cmd.needAck = DataConfig.NEEDACK.YES.value();
        cmd.encryptType = DataConfig.EncryptType.NO.value();
        cmd.cmdSet = CmdSet.SMARTBATTERY.value();
        cmd.cmdId = CmdIdSmartBattery.CmdIdType.DataRecordControl.value();
        // The payload is attached explicitly. No timeout, retry count or receiver id is set on the
        // packet here.
        cmd.data = getSendData();
        start(cmd, callback);
    }
}
