// Stand-in for the drone SDK's class BluetoothDevice, missing from this repo (the SDK's internals are not available here).
package dji.sdk.sdkmanager;

/** A Bluetooth product found by a scan: its address, name, signal strength and connection status. */
public class BluetoothDevice {

    /**
     * BluetoothProductConnector maps the scan events onto this list by position (the first event
     * is DISCONNECTED, the others shifted by one), so the order here is that of the scan events.
     */
    public enum BluetoothDeviceStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    private String address;
    private String name;
    private int rssi;
    private BluetoothDeviceStatus status;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDeviceStatus getStatus() {
        return status;
    }

    public void setStatus(BluetoothDeviceStatus status) {
        this.status = status;
    }
}
