/*
 * Sends an OSD SetMainCameraBandwidthPercent request carrying a mode byte plus the camera types of
 * two video channels. The camera bytes are read at pack time from the shared
 * DataCameraGetPushStateInfo instance. Real types are sent only once that instance has received
 * push state for the channel.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdOsd;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;

public class DataOsdSetMainCameraBandwidthPercent extends DataBase implements Sendable {

    /* Member variables */
    private int mode = 0x05;

    /* Functions */
    public DataOsdSetMainCameraBandwidthPercent setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /* Override functions */
    @Override
    protected void doPack(){
        // Mode defaults to 0x05 unless setMode was called. Values above 255 lose their high bits
        // in the byte cast.
        _sendData = new byte[3];
        _sendData[0] = (byte)this.mode;
        DataCameraGetPushStateInfo ins = DataCameraGetPushStateInfo.getInstance();
        // Channel 0 gets 0xFF (-1) in three cases: no push state has arrived yet, that channel's
        // push is lost, or there is no primary camera record data. Otherwise it gets its camera
        // type value.
        if (!ins.isGetted()||ins.isPushLosed(0)
                ||!ins.hasPrimaryCameraRecData())
        {
            _sendData[1] = (byte) -1;
        }else{
            _sendData[1] = (byte) DataCameraGetPushStateInfo.getInstance().getCameraType(0).value();
        }

        // Channel 2 follows the same rule, checked against secondary camera record data.
        if (!ins.isGetted()||ins.isPushLosed(2)
                ||!ins.hasSecondaryCameraRecData())
        {
            _sendData[2] = (byte) -1;
        }else{
            _sendData[2] = (byte) DataCameraGetPushStateInfo.getInstance().getCameraType(2).value();
        }
    }

    @Override
    public void start(DataCallback callback){
        CommandPacket cmd = new CommandPacket();
        ;
        cmd.senderType = DeviceType.APP.value();
        cmd.receiverType = DeviceType.GIMBAL.value();
        cmd.receiverId = 7;
        cmd.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cmd.needAck = DataConfig.NEEDACK.YES.value();
        cmd.encryptType = DataConfig.EncryptType.NO.value();
        cmd.cmdSet = CmdSet.OSD.value();
        cmd.cmdId = CmdIdOsd.CmdIdType.SetMainCameraBandwidthPercent.value();
        // The request is acknowledged, with a 1000 ms timeout and two retries.
        cmd.timeout = 1000;
        cmd.retryTimes = 2;
        start(cmd, callback);
    }
}
