/*
 * Sends eight one-byte handle parameters to the gimbal, each set through its own chained setter.
 * Every value defaults to 255. After each pack, parameters 1 to 6 go back to 255, while 7 and 8
 * keep what was last set. There is no getInstance here, so each instance holds its own values.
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

public class DataGimbalSetHandleParams extends DataBase implements Sendable {
    /**
     * Only the low byte of each value is sent, so 256 goes out as 0.
     */
    int handleParam1;
    int handleParam2;
    int handleParam3;
    int handleParam4;
    int handleParam5;
    int handleParam6;
    int handleParam7;
    int handleParam8;

    public DataGimbalSetHandleParams() {
        this.handleParam1 = 255;
        this.handleParam2 = 255;
        this.handleParam3 = 255;
        this.handleParam4 = 255;
        this.handleParam5 = 255;
        this.handleParam6 = 255;
        this.handleParam7 = 255;
        this.handleParam8 = 255;
    }

    /**
     * Only parameters 1 to 6 are reset. handleParam7 and handleParam8 keep their values into the
     * next send.
     */
    private void resetParams() {
        this.handleParam1 = 255;
        this.handleParam2 = 255;
        this.handleParam3 = 255;
        this.handleParam4 = 255;
        this.handleParam5 = 255;
        this.handleParam6 = 255;
    }

    public DataGimbalSetHandleParams setHandleParam1(int param) {
        this.handleParam1 = param;
        return this;
    }

    public DataGimbalSetHandleParams setHandleParam2(int param) {
        this.handleParam2 = param;
        return this;
    }

    public DataGimbalSetHandleParams setHandleParam3(int param) {
        this.handleParam3 = param;
        return this;
    }

    public DataGimbalSetHandleParams setHandleParam4(int param) {
        this.handleParam4 = param;
        return this;
    }

    @Override
    protected void doPack() {
        // Byte i carries handleParam(i+1), and unset entries go out as 255.
        this._sendData = new byte[8];
        this._sendData[0] = (byte) this.handleParam1;
        this._sendData[1] = (byte) this.handleParam2;
        this._sendData[2] = (byte) this.handleParam3;
        this._sendData[3] = (byte) this.handleParam4;
        this._sendData[4] = (byte) this.handleParam5;
        this._sendData[5] = (byte) this.handleParam6;
        this._sendData[6] = (byte) this.handleParam7;
        this._sendData[7] = (byte) this.handleParam8;
        // Runs after the copy, so this send still carries the set values and the next one starts
        // from 255 for parameters 1 to 6.
        resetParams();
    }

    public DataGimbalSetHandleParams setHandleParam5(int param) {
        this.handleParam5 = param;
        return this;
    }

    public DataGimbalSetHandleParams setHandleParam6(int param) {
        this.handleParam6 = param;
        return this;
    }

    public DataGimbalSetHandleParams setHandleParam7(int param) {
        this.handleParam7 = param;
        return this;
    }

    public DataGimbalSetHandleParams setHandleParam8(int param) {
        this.handleParam8 = param;
        return this;
    }

    /**
     * Packing happens through the base class's start. Without a new setter call, a second start
     * sends 255 for parameters 1 to 6.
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
        p.cmdId = CmdIdGimbal.CmdIdType.SetHandleParams.value();
        start(p, callback);
    }
}
