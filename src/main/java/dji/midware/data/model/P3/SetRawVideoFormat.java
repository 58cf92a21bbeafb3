/*
 * Builds an eight-byte raw video format command in which every field the caller leaves unset is
 * filled from the camera's latest pushed parameters. Setters record overrides on an instance the
 * caller creates, since there is no singleton here. doPack picks, field by field, either the
 * override or the value from DataCameraGetPushShotParams or DataCameraGetPushRawParams. start
 * attaches the packed bytes as packet.data and allows a timeOut of 6000, the largest in this set.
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

public class SetRawVideoFormat extends DataBase implements Sendable {


    /**
     * -1 and Integer.MAX_VALUE mark a field as not set. A caller can never send them as real
     * values, because they trigger the fallback instead.
     */
    private int videoFormat = -1;
    private int videoFps = -1;
    private int videoFov = -1;
    private int resolution = Integer.MAX_VALUE;
    /**
     * Unknow is the marker here, so a setRawMode number that find maps to Unknow also falls back
     * to the pushed mode.
     */
    private DataCameraGetPushRawParams.RawMode rawMode = DataCameraGetPushRawParams.RawMode.Unknow;
    private int fps = Integer.MAX_VALUE;
    private int reserved1;
    private int reserved2;
    private int reserved3;
    private int reserved4;


    /**
     * Overrides are not cleared after packing, so an instance sent twice sends them again.
     */
    public SetRawVideoFormat setVideoFormat(int value) {
        this.videoFormat = value;
        return this;
    }

    public SetRawVideoFormat setVideoFps(int value) {
        this.videoFps = value;
        return this;
    }

    public SetRawVideoFormat setVideoFov(int value) {
        this.videoFov = value;
        return this;
    }

    public SetRawVideoFormat setRawMode(int value) {
        this.rawMode = DataCameraGetPushRawParams.RawMode.find(value);
        return this;
    }

    // 未设置的字段取相机推送的当前参数
    @Override
    protected void doPack() {

        // Bytes 0 to 2 are format, fps and fov from the shot params, and bytes 3 and 4 are zero.
        // Bytes 5 to 7 are raw mode, resolution and fps from the raw params.
        _sendData = new byte[8];
        _sendData[0] = (byte) (videoFormat != -1 ?
                videoFormat :
                DataCameraGetPushShotParams.getInstance().getVideoFormat());
        // For example, if only setVideoFps(3) was called, byte 1 is 3 while bytes 0 and 2 come
        // from the current pushed shot parameters.
        _sendData[1] = (byte) (videoFps != -1 ?
                videoFps :
                DataCameraGetPushShotParams.getInstance().getVideoFps());
        _sendData[2] = (byte) (videoFov != -1 ?
                videoFov :
                DataCameraGetPushShotParams.getInstance().getVideoFov());
        _sendData[3] = (byte) 0x0;
        _sendData[4] = (byte) 0x0;
        _sendData[5] = (byte) (rawMode != DataCameraGetPushRawParams.RawMode.Unknow ?
                rawMode.value() :
                DataCameraGetPushRawParams.getInstance().getRawMode().value());
        _sendData[6] = (byte) (resolution != Integer.MAX_VALUE ?
                resolution :
                DataCameraGetPushRawParams.getInstance().getResolution());
        _sendData[7] = (byte) (fps != Integer.MAX_VALUE ?
                fps :
                DataCameraGetPushRawParams.getInstance().getFps());

    }


    public SetRawVideoFormat setResolution(int resolution) {
        this.resolution = resolution;
        return this;
    }

    public SetRawVideoFormat setFps(int fps) {
        this.fps = fps;
        return this;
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
        packet.timeOut = 6000;
        packet.cmdId = CmdIdCamera.CmdIdType.SetRawVideoFormat.value();
        packet.data = getSendData();
        start(packet, callBack);
    }
}
