/*
 * Sends an EYE-set SetTrackSelect request that describes a tracking mode and a rectangular region
 * given by its centre and size. A fresh instance is configured through chained setters. doPack
 * lays the fields into a fixed 21-byte payload, which start sends as an acknowledged request to
 * receiver id 7.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdEYE;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class DataEyeSetTrackSelect extends DataBase implements Sendable {

    /**
     * Defaults to HEADLESS_FOLLOW when setTrackingMode is never called.
     */
    private DataSingleVisualParam.TrackingMode trackingMode = DataSingleVisualParam.TrackingMode.HEADLESS_FOLLOW;
    private float centerX = 0;
    private float centerY = 0;
    private float width = 0;
    private float height = 0;
    /**
     * No setter touches flags, so its byte is always packed as 0.
     */
    private int flags = 0;
    private short extra = 0;

    public DataEyeSetTrackSelect setTrackRegion(float _centerX, float _centerY, float _width, float _height) {
        this.centerX =  _centerX;
        this.centerY = _centerY;
        this.width = _width;
        this.height = _height;
        return this;
    }

    public DataEyeSetTrackSelect setTrackingMode(DataSingleVisualParam.TrackingMode _trackingMode){
        this.trackingMode = _trackingMode;
        return this;
    }

    public DataEyeSetTrackSelect setExtra(short _extra){
        this.extra = _extra;
        return this;
    }

    @Override
    protected void doPack() {
        // Layout: mode byte at 0; four 4-byte floats at 1, 5, 9 and 13 (centerX, centerY, width,
        // height); flags at 17; extra in 2 bytes at 18-19; a zero byte at 20.
        _sendData = new byte[21];
        // The mode's int value is narrowed to one byte, so only its low 8 bits are sent.
        _sendData[0] = (byte) this.trackingMode.value();
        System.arraycopy(ByteUtil.toBytes(centerX), 0, _sendData, 1, 4);
        System.arraycopy(ByteUtil.toBytes(centerY), 0, _sendData, 5, 4);
        System.arraycopy(ByteUtil.toBytes(width), 0, _sendData, 9, 4);
        System.arraycopy(ByteUtil.toBytes(height), 0, _sendData, 13, 4);
        _sendData[17] = (byte)flags;
        System.arraycopy(ByteUtil.integerToBytes(extra), 0, _sendData, 18, 2);
        _sendData[20] = 0x00;
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket cmd = new CommandPacket();;

        cmd.senderType = DeviceType.APP.value();
        cmd.receiverType = DeviceType.SINGLE.value();
        cmd.receiverId = 7;
        cmd.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cmd.needAck = DataConfig.NEEDACK.YES.value();
        cmd.encryptType = DataConfig.EncryptType.NO.value();
        cmd.cmdSet = CmdSet.EYE.value();
        cmd.cmdId = CmdIdEYE.CmdIdType.SetTrackSelect.value();
        // The request is acknowledged, with a 3000 ms timeout and one retry.
        cmd.timeout = 3 * 1000;
        cmd.retryTimes = 1;

        start(cmd, callback);
    }
}
