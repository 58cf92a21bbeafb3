/*
 * Sends a Wi-Fi restart request. doPack is empty, so the request carries whatever getSendData
 * yields with nothing packed here. The receiver is chosen in two steps: legacyMode first selects
 * WIFI or WIFI_G, then the product type can override that choice.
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

public class WifiRestart extends DataBase implements Sendable {
    private static WifiRestart instance = null;
    /**
     * false routes to WIFI_G and true to WIFI, unless the product type check in start overrides
     * it.
     */
    private boolean legacyMode = false;

    public static synchronized WifiRestart getInstance() {
        WifiRestart wifiRestart;
        synchronized (WifiRestart.class) {
            if (instance == null) {
                instance = new WifiRestart();
            }
            wifiRestart = instance;
        }
        return wifiRestart;
    }

    public WifiRestart setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
        return this;
    }

    @Override // dji.midware.data.manager.P3.DataBase
    protected void doPack() {
    }

    @Override // dji.midware.interfaces.Sendable
    public void start(DataCallback callback) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        if (!this.legacyMode) {
            packet.receiverType = DeviceType.WIFI_G.value();
        } else {
            packet.receiverType = DeviceType.WIFI.value();
        }
        // Overrides: KumquatX and KumquatS always go to WIFI. Mammoth goes to WIFI_G while USB
        // Wi-Fi is enabled or switching, and to WIFI otherwise. Other types keep the legacyMode
        // choice. For example, Mammoth with legacyMode true while switching is in progress ends at
        // WIFI_G.
        ProductType type = DJIProductManager.getInstance().getType();
        if (type == ProductType.KumquatX || type == ProductType.KumquatS) {
            packet.receiverType = DeviceType.WIFI.value();
        } else if (type == ProductType.Mammoth && (DJIUSBWifiSwitchManager.getInstance().isUsbWifiEnabled((ProductType) null) || DJIUSBWifiSwitchManager.getInstance().isUsbWifiSwitching())) {
            packet.receiverType = DeviceType.WIFI_G.value();
        } else if (type == ProductType.Mammoth) {
            packet.receiverType = DeviceType.WIFI.value();
        }
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.WIFI.value();
        packet.cmdId = CmdIdWifi.CmdIdType.RestartWifi.value();
        packet.data = getSendData();
        start(packet, callback);
    }
}
