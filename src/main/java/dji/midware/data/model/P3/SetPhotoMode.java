/*
 * Sends a six-byte photo mode command to the camera from a shared singleton. Callers chain setType
 * and the four parameter setters. doPack lays them out as the type, three single bytes and a
 * two-byte fourth value, and start sends the request with repeatTimes 4. Values stay on the
 * instance between sends, so a parameter a caller leaves unset reuses whatever an earlier caller
 * set.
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

public class SetPhotoMode extends DataBase implements Sendable {

    private static SetPhotoMode instance = null;

    public static synchronized SetPhotoMode getInstance() {
        if (instance == null) {
            instance = new SetPhotoMode();
        }
        return instance;
    }

    /**
     * Null until one of the setType overloads runs, and doPack reads type.value() without a check.
     */
    private DataCameraSetPhoto.TYPE type;
    private int firstParam;
    private int secondParam;
    private int thirdParam;
    private int fourthParam;

    public SetPhotoMode setType(int value) {
        // Looks the raw number up with TYPE.find instead of storing it directly.
        this.type = DataCameraSetPhoto.TYPE.find(value);
        return this;
    }

    public SetPhotoMode setType(DataCameraSetPhoto.TYPE value) {
        this.type = value;
        return this;
    }

    public SetPhotoMode setFirstParam(int value) {
        this.firstParam = value;
        return this;
    }

    public SetPhotoMode setSecondParam(int value) {
        this.secondParam = value;
        return this;
    }

    public SetPhotoMode setThirdParam(int value) {
        this.thirdParam = value;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[6];
        this._sendData[0] = (byte) this.type.value();
        // Each of the first three parameters keeps only its low 8 bits, so 300 (0x12C) becomes 44
        // (0x2C).
        this._sendData[1] = (byte) this.firstParam;
        this._sendData[2] = (byte) this.secondParam;
        this._sendData[3] = (byte) this.thirdParam;
        // The fourth parameter is the only wide field. ByteUtil.toShortBytes supplies two bytes,
        // which fill indexes 4 and 5.
        System.arraycopy(ByteUtil.toShortBytes(this.fourthParam), 0, this._sendData, 4, 2);
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.CAMERA.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.CAMERA.value();
        packet.cmdId = CmdIdCamera.CmdIdType.SetPhotoMode.value();
        packet.repeatTimes = 4;
        start(packet, callBack);
    }

    public SetPhotoMode setFourthParam(int value) {
        this.fourthParam = value;
        return this;
    }

}
