/*
 * Sends the app's GPS position to the OFDM device in the common command set without asking for an
 * ack. The 21-byte payload holds a flag byte, longitude and latitude in radians, and then
 * altitude. Each instance is separate rather than a shared singleton, and its fields hold -1 until
 * setGps is called.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdCommon;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class SetGpsCyclic extends DataBase implements Sendable {
    private int flag = -1;
    private double latitude = -1;
    private double longitude = -1;
    private float altitude = -1;

    public SetGpsCyclic setGps(int flag, double latitude, double longitude, float altitude) {
        this.flag = flag;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        return this;
    }

    @Override
    protected void doPack() {
        _sendData = new byte[21];
        _sendData[0] = (byte) this.flag;
        // Degrees become radians by dividing by 180 and multiplying by pi, so 90 degrees becomes
        // about 1.5708. Longitude goes at offset 1 and latitude at offset 9, the reverse of the
        // argument order in setGps.
        System.arraycopy(ByteUtil.doubleToBytes(longitude / 180f * Math.PI), 0, _sendData, 1, 8);
        System.arraycopy(ByteUtil.doubleToBytes(latitude / 180f * Math.PI), 0, _sendData, 9, 8);
        System.arraycopy(ByteUtil.floatToBytes(altitude), 0, _sendData, 17, 4);
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.OFDM.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.NO.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.COMMON.value();
        packet.cmdId = CmdIdCommon.CmdIdType.SetAppGpsCyclic.value();
        start(packet, callBack);
    }
}
