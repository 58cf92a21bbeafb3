/*
 * Asks for a file to be resent by sending its id as a four-byte payload. Unlike the other commands
 * here, it uses the COMMON command set instead of CAMERA. start sends through the single-argument
 * inherited start with timeOut 1 and repeatTimes 0, where other commands in this set use 2 or 4.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdCommon;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class SetResendFiles extends DataBase implements Sendable {
    private static SetResendFiles instance = null;

    public static synchronized SetResendFiles getInstance() {
        if (instance == null) {
            instance = new SetResendFiles();
        }
        return instance;
    }

    /**
     * Defaults to 0 and stays on the shared instance until setFileId changes it.
     */
    private int fileId;

    public SetResendFiles setFileId(int value){
        this.fileId = value;
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[4];

        // All four bytes of the int go into the buffer, in whatever byte order ByteUtil.intToBytes
        // produces.
        ByteUtil.arrayCopy(ByteUtil.intToBytes(this.fileId), this._sendData);
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.CAMERA.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.COMMON.value();
        packet.cmdId = CmdIdCommon.CmdIdType.SetResendFiles.value();
        packet.timeOut = 1;
        packet.repeatTimes = 0;
        start(packet);
    }
}
