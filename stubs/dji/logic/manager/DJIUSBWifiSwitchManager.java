// Stand-in for the drone SDK's internal class DJIUSBWifiSwitchManager (the SDK's internals are not available here).
package dji.logic.manager;

import dji.midware.data.config.P3.ProductType;

/**
 * How a Spark-class product is linked: through the USB WiFi adapter or not, with a physical
 * remote controller or the mobile one. The stand-in aircraft sets these.
 */
public class DJIUSBWifiSwitchManager {

    private static final DJIUSBWifiSwitchManager INSTANCE = new DJIUSBWifiSwitchManager();

    private boolean usbWifiSwitchEnabled;
    private boolean remoteControllerConnected;
    private boolean mobileRemoteEnabled;

    public static DJIUSBWifiSwitchManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isUsbWifiSwitchEnabled() {
        return usbWifiSwitchEnabled;
    }

    public synchronized void setUsbWifiSwitchEnabled(boolean enabled) {
        this.usbWifiSwitchEnabled = enabled;
    }

    /** For the connected product (the type given may be null). */
    public synchronized boolean isRemoteControllerConnected(ProductType productType) {
        return remoteControllerConnected;
    }

    public synchronized void setRemoteControllerConnected(boolean connected) {
        this.remoteControllerConnected = connected;
    }

    /** For the connected product (the type given may be null). */
    public synchronized boolean isMobileRemoteEnabled(ProductType productType) {
        return mobileRemoteEnabled;
    }

    public synchronized void setMobileRemoteEnabled(boolean enabled) {
        this.mobileRemoteEnabled = enabled;
    }

    /** The model number of a product type: this stand-in's own numbering, the type's position. */
    public int getModelType(ProductType productType) {
        return productType == null ? -1 : productType.ordinal();
    }

    private boolean usbWifiEnabled;
    private boolean usbWifiSwitching;

    /** Whether the product (the type given may be null: the connected one) is linked through the USB WiFi adapter. */
    public synchronized boolean isUsbWifiEnabled(ProductType productType) {
        return usbWifiEnabled;
    }

    public synchronized void setUsbWifiEnabled(boolean enabled) {
        this.usbWifiEnabled = enabled;
    }

    /** Whether the link is being switched to or from the USB WiFi adapter. */
    public synchronized boolean isUsbWifiSwitching() {
        return usbWifiSwitching;
    }

    public synchronized void setUsbWifiSwitching(boolean switching) {
        this.usbWifiSwitching = switching;
    }

    private boolean wifiConnected;

    /** Whether the product is linked over WiFi. */
    public synchronized boolean isWifiConnected() {
        return wifiConnected;
    }

    public synchronized void setWifiConnected(boolean connected) {
        this.wifiConnected = connected;
    }
}
