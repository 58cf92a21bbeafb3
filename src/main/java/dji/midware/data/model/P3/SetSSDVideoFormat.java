/*
 * Sends the SSD video format as two bytes, the main format then the sub format. Setters store both
 * on the shared singleton, and doPack writes them in that order. start sends a camera request
 * without changing the packet's timeout or repeat settings.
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

/**
 * 用于设置存储在SSD上面的视频格式
 */
public class SetSSDVideoFormat extends DataBase implements Sendable {

    private static SetSSDVideoFormat instance = null;

    public static synchronized SetSSDVideoFormat getInstance() {
        if (instance == null) {
            instance = new SetSSDVideoFormat();
        }
        return instance;
    }


    /**
     * Both start at 0 and stay set on the singleton, so a later caller that sets only one reuses
     * the other from an earlier send.
     */
    private int format;
    private int subFormat;

    public SetSSDVideoFormat setFormat(int value) {
        this.format = value;
        return this;
    }

    public SetSSDVideoFormat setSubFormat(int value) {
        this.subFormat = value;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[2];

        // Only the low 8 bits of each value are sent, so 0x1FF becomes 0xFF.
        this._sendData[0] = (byte) this.format;
        this._sendData[1] = (byte) this.subFormat;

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
        packet.cmdId = CmdIdCamera.CmdIdType.SetSSDVideoFormat.value();
        start(packet, callBack);
    }
}
