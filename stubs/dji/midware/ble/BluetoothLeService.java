// Stand-in for the drone SDK's internal class BluetoothLeService (the SDK's internals are not available here).
package dji.midware.ble;

/**
 * The Bluetooth LE connection service. The stand-in has no Bluetooth radio: a scan finds nothing
 * and ends at once, and a connection attempt leaves the service disconnected.
 */
public class BluetoothLeService {
    private static BluetoothLeService instance;

    private final BLE ble = new BLE();
    private boolean connected;

    public static synchronized BluetoothLeService getInstance() {
        if (instance == null) {
            instance = new BluetoothLeService();
        }
        return instance;
    }

    public BLE getBLE() {
        return ble;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Scans for the given number of seconds; without a radio the scan ends at once. */
    public void startScan(int seconds) {
        ble.setScanning(false);
    }

    public void stopScan() {
        ble.setScanning(false);
    }

    public void connect(String address) {
        connect(address, null);
    }

    /** Without a radio no device is reached: the callback hears the service's state. */
    public void connect(String address, BLE.BLEDeviceConnectionCallback callback) {
        answer(callback);
    }

    public void disconnect() {
        disconnect(null);
    }

    public void disconnect(BLE.BLEDeviceConnectionCallback callback) {
        synchronized (this) {
            connected = false;
        }
        answer(callback);
    }

    private void answer(BLE.BLEDeviceConnectionCallback callback) {
        if (callback != null) {
            callback.onResult(isConnected()
                    ? BLE.BLEConnectionError.BLE_CONNECTION_CONNECTED
                    : BLE.BLEConnectionError.BLE_CONNECTION_DISCONNECTED);
        }
    }
}
