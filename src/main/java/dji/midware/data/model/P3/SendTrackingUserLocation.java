/*
 * Packs the user's latitude, longitude, altitude, heading and accuracy into a 26-byte payload and
 * sends it to receiver 7 of the single device type, in the EYE command set, with an ack requested.
 * The shared singleton keeps the last values set, so any field not reset before the next send is
 * sent again.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdEYE;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class SendTrackingUserLocation extends DataBase implements Sendable{
    private static SendTrackingUserLocation instance = null;
    private double latitude = 0;
    private double longitude = 0;
    private float altitude = 0;
    private float heading = 0;
    private short accuracy = 0;
    public static synchronized SendTrackingUserLocation getInstance() {
        if(instance == null)
            instance = new SendTrackingUserLocation();
        return instance;
    }

    public SendTrackingUserLocation setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }
    /**
     * Despite the method name, this stores altitude and heading, which doPack writes at offsets 16
     * and 20.
     */
    public SendTrackingUserLocation setOffset(float altitude, float heading) {
        this.altitude = altitude;
        this.heading = heading;
        return this;
    }

    public SendTrackingUserLocation setAccuracy(short accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    @Override
    protected void doPack() {
        // The buffer is allocated once and then reused. All 26 bytes are rewritten below, so no
        // bytes from an earlier pack remain.
        if (_sendData == null) {
            _sendData = new byte[26]; // 8, 8, 4, 4, 2
        }
        // Offsets are latitude 0-7, longitude 8-15, altitude 16-19, heading 20-23 and accuracy
        // 24-25. The byte order is whatever ByteUtil produces.
        System.arraycopy(ByteUtil.doubleToBytes(this.latitude), 0, _sendData, 0, 8);
        System.arraycopy(ByteUtil.doubleToBytes(this.longitude), 0, _sendData, 8, 8);
        System.arraycopy(ByteUtil.floatToBytes(this.altitude), 0, _sendData, 16, 4);
        System.arraycopy(ByteUtil.floatToBytes(this.heading), 0, _sendData, 20, 4);
        System.arraycopy(ByteUtil.shortToBytes(this.accuracy), 0, _sendData, 24, 2);
    }

    @Override
    public void start(DataCallback callBack){
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.SINGLE.value();
        packet.receiverId = 7;
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.EYE.value();
        packet.cmdId = CmdIdEYE.CmdIdType.SendTrackingUserLocation.value();
        packet.timeOut = 3000;
        packet.repeatTimes = 1;
        start(packet, callBack);
    }
}
