/*
 * Sets the Wi-Fi country and region codes. doPack fills a fixed 10-byte payload from the two code
 * strings and a flag, and start picks the receiver from the current product type. isSuccess checks
 * the second reply byte. The single shared instance keeps all three settings between calls.
 */
package dji.midware.data.model.P3;

import dji.logic.manager.DJIUSBWifiSwitchManager;
import dji.midware.data.config.P3.CmdIdWifi;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;

public class WifiSetCountryCode extends DataBase implements Sendable {
    private static WifiSetCountryCode instance;
    private String countryCode;
    private boolean flag;
    private String regionCode;

    public static synchronized WifiSetCountryCode getInstance() {
        WifiSetCountryCode wifiSetCountryCode;
        synchronized (WifiSetCountryCode.class) {
            if (instance == null) {
                instance = new WifiSetCountryCode();
            }
            wifiSetCountryCode = instance;
        }
        return wifiSetCountryCode;
    }

    public WifiSetCountryCode setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public WifiSetCountryCode setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public WifiSetCountryCode setRegionCode(String regionCode) {
        this.regionCode = regionCode;
        return this;
    }

    public boolean isSuccess() {
        // False for a null reply or one shorter than two bytes; otherwise true only when byte 1
        // equals 1.
        return this._recData != null && this._recData.length >= 2 && this._recData[1] == 1;
    }

    @Override // dji.midware.data.manager.P3.DataBase
    protected void doPack() {
        // Layout: bytes 0 to 1 hold the country code, 2 to 3 are zero, 4 to 5 hold the region
        // code, 6 to 7 are zero, and 8 is the flag. Byte 9 is never written and stays zero.
        this._sendData = new byte[10];
        // Only the first two characters are used, so "USA" packs as 'U','S'. A null or
        // one-character code packs as two zero bytes. Each char is cast to byte, which keeps only
        // its low 8 bits.
        if (this.countryCode != null && this.countryCode.length() >= 2) {
            this._sendData[0] = (byte) this.countryCode.charAt(0);
            this._sendData[1] = (byte) this.countryCode.charAt(1);
        } else {
            this._sendData[0] = 0;
            this._sendData[1] = 0;
        }
        // These zero writes repeat Java's default for a new array.
        this._sendData[2] = 0;
        this._sendData[3] = 0;
        if (this.regionCode != null && this.regionCode.length() >= 2) {
            this._sendData[4] = (byte) this.regionCode.charAt(0);
            this._sendData[5] = (byte) this.regionCode.charAt(1);
        } else {
            this._sendData[4] = 0;
            this._sendData[5] = 0;
        }
        this._sendData[6] = 0;
        this._sendData[7] = 0;
        this._sendData[8] = this.flag ? (byte) 1 : (byte) 0;
    }

    @Override // dji.midware.interfaces.Sendable
    public void start(DataCallback callback) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.cmdSet = CmdSet.WIFI.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        // getType must return non-null, because equals is called on the result.
        ProductType type = DJIProductManager.getInstance().getType();
        // Routing: KumquatX and KumquatS go to OFDM. Orange2, M200, M210, M210RTK, Pomato and
        // Potato go to OSD. Mammoth goes to OSD when USB Wi-Fi is enabled and to WIFI otherwise.
        // Any other type leaves receiverType as CommandPacket set it.
        if (!type.equals(ProductType.KumquatX) && !type.equals(ProductType.KumquatS)) {
            if (type.equals(ProductType.Orange2) || type.equals(ProductType.M200) || type.equals(ProductType.M210) || type.equals(ProductType.M210RTK) || type.equals(ProductType.Pomato) || type.equals(ProductType.Potato)) {
                packet.receiverType = DeviceType.OSD.value();
            } else if (type.equals(ProductType.Mammoth) && DJIUSBWifiSwitchManager.getInstance().isUsbWifiEnabled(type)) {
                packet.receiverType = DeviceType.OSD.value();
            } else if (type.equals(ProductType.Mammoth)) {
                packet.receiverType = DeviceType.WIFI.value();
            }
        } else {
            packet.receiverType = DeviceType.OFDM.value();
        }
        packet.timeOut = 4000;
        packet.repeatTimes = 3;
        packet.cmdId = CmdIdWifi.CmdIdType.SetWiFiCountryCode.value();
        packet.data = getSendData();
        start(packet, callback);
    }
}
