/*
 * Asks the Wi-Fi device to connect to a master using an id and an auth code. doPack joins the two
 * strings with no separator and converts the result through ByteUtil.stringToBytes, so the byte
 * encoding is that helper's. start routes the request to WIFI_G with a timeout of 10000. Both
 * strings live on the shared instance and persist until they are set again.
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
import dji.midware.util.ByteUtil;

public class WifiConnectMaster extends DataBase implements Sendable {
    private static WifiConnectMaster instance = null;
    private String authCode;
    private String masterId;

    public static synchronized WifiConnectMaster getInstance() {
        WifiConnectMaster wifiConnectMaster;
        synchronized (WifiConnectMaster.class) {
            if (instance == null) {
                instance = new WifiConnectMaster();
            }
            wifiConnectMaster = instance;
        }
        return wifiConnectMaster;
    }

    public WifiConnectMaster setMasterId(String id) {
        this.masterId = id;
        return this;
    }

    public WifiConnectMaster setAuthCode(String code) {
        this.authCode = code;
        return this;
    }

    @Override // dji.midware.data.manager.P3.DataBase
    protected void doPack() {
        // Java string concatenation turns a null field into the text "null", so an unset authCode
        // with id "ab12" yields "ab12null". Nothing in the bytes marks where the id ends.
        this._sendData = ByteUtil.stringToBytes(this.masterId + this.authCode);
    }

    @Override // dji.midware.interfaces.Sendable
    public void start(DataCallback callback) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.WIFI_G.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.WIFI.value();
        // This timeout is well above the 4000 that WifiSetCountryCode uses.
        packet.timeOut = 10000;
        packet.cmdId = CmdIdWifi.CmdIdType.ConnectMasterWithIdAuthCode.value();
        start(packet, callback);
    }
}
