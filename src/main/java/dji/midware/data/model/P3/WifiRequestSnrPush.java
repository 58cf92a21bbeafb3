/*
 * Turns SNR pushing on or off on a Wi-Fi device. The receiver is configurable and starts as
 * WIFI_G. The request carries one byte, 1 for enabled and 0 for disabled, and enabled defaults to
 * true. The shared instance keeps both settings, so setDeviceType or setEnabled affects every
 * later start until changed again.
 */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CmdIdWifi;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;

public class WifiRequestSnrPush extends DataBase implements Sendable {
    private static WifiRequestSnrPush instance = null;
    /**
     * start reads this on each send to choose the receiver.
     */
    private DeviceType deviceType = DeviceType.WIFI_G;
    private boolean enabled = true;

    public static synchronized WifiRequestSnrPush getInstance() {
        WifiRequestSnrPush wifiRequestSnrPush;
        synchronized (WifiRequestSnrPush.class) {
            if (instance == null) {
                instance = new WifiRequestSnrPush();
            }
            wifiRequestSnrPush = instance;
        }
        return wifiRequestSnrPush;
    }

    public WifiRequestSnrPush setDeviceType(DeviceType type) {
        this.deviceType = type;
        return this;
    }

    public WifiRequestSnrPush setEnabled(boolean isEnable) {
        this.enabled = isEnable;
        return this;
    }

    @Override // dji.midware.data.manager.P3.DataBase
    protected void doPack() {
        this._sendData = new byte[1];
        this._sendData[0] = this.enabled ? (byte) 1 : (byte) 0;
    }

    @Override // dji.midware.interfaces.Sendable
    public void start(DataCallback callback) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        // deviceType must be non-null here, since value() is called on it.
        packet.receiverType = this.deviceType.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.WIFI.value();
        packet.cmdId = CmdIdWifi.CmdIdType.RequestSnrPush.value();
        packet.data = getSendData();
        start(packet, callback);
    }
}
