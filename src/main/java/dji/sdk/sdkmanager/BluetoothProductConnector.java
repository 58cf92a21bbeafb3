package dji.sdk.sdkmanager;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.midware.ble.BLE;
import dji.midware.ble.BLEObject;
import dji.midware.ble.BluetoothLeService;

import java.util.ArrayList;

/**
 * Class used to connect or disconnect from Bluetooth objects.
 */
public class BluetoothProductConnector {
    private static final String TAG = "DJIBLEConnector";
    private BluetoothLeService service;
    private static final int SCAN_DURATION = 30;
    private BLE.BLEScanListener scanListener;
    /**
     * Both fields are static, so every connector instance shares one device list and one callback.
     */
    private static ArrayList<BluetoothDevice> devices = null;
    private static BluetoothDevicesListCallback bluetoothDevicesListCallback = null;

    public interface BluetoothDevicesListCallback {
        void onUpdate(ArrayList<BluetoothDevice> devices);
    }

    /**
     * Replaces the device list on every call. The service and scan listener are created only once
     * per instance.
     */
    private void init() {
        devices = new ArrayList<>();
        if (service == null) {
            service = BluetoothLeService.getInstance();
            // A scan already running when the service is first fetched is stopped before this
            // connector uses the service.
            if (service.getBLE().isScanning()) {
                service.stopScan();
            }
        }
        if (scanListener == null) {
            scanListener = new BLE.BLEScanListener() {
                @Override
                public void onScanResultUpdate(ArrayList<BLEObject> bleObjects) {
                    // Each update rebuilds the list from scratch, so the callback always gets the
                    // full current result set.
                    devices.clear();
                    if (bleObjects != null) {
                        for (int i = 0; i < bleObjects.size(); i++) {
                            BLEObject obj = bleObjects.get(i);
                            BluetoothDevice dev = new BluetoothDevice();
                            dev.setAddress(obj.address);
                            dev.setName(obj.name);
                            dev.setRssi(obj.rssi);
                            // The first event maps to DISCONNECTED, the others are shifted by one
                            switch (obj.event.ordinal()) {
                                case 0:
                                    dev.setStatus(BluetoothDevice.BluetoothDeviceStatus.DISCONNECTED);
                                    break;
                                default:
                                    // Assumes BLE events follow the status enum's order shifted by
                                    // one, so event ordinal 3 maps to values()[2]. An ordinal
                                    // greater than the number of statuses throws
                                    // ArrayIndexOutOfBoundsException.
                                    dev.setStatus(BluetoothDevice.BluetoothDeviceStatus.values()[obj.event.ordinal() - 1]);
                                    break;
                            }
                            devices.add(dev);
                        }
                    }
                    if (bluetoothDevicesListCallback != null) {
                        // The list handed out is the shared one, which the next update clears and
                        // refills.
                        bluetoothDevicesListCallback.onUpdate(devices);
                    }
                }
            };
        }
    }

    /**
     * Connect to a specific Bluetooth device from the list of devices that were found
     * when calling {@link #searchBluetoothProducts(CommonCallbacks.CompletionCallback)}.
     * <p>
     * If the connection fails, you can try to search again for available devices when
     * calling {@link #searchBluetoothProducts(CommonCallbacks.CompletionCallback)}.
     * </p>
     *
     * @param device The Bluetooth device that is to be connected to.
     * @param callback The result of this execution. Success is indicated by a null
     *        value.
     */
    public void connect(final BluetoothDevice device, final CommonCallbacks.CompletionCallback callback) {
        // A null device and a device already connected or connecting both get
        // COMMON_PARAM_ILLEGAL.
        if (device == null) {
            callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
        } else {
            if (device.getStatus() == BluetoothDevice.BluetoothDeviceStatus.CONNECTED ||
                    device
                            .getStatus() == BluetoothDevice.BluetoothDeviceStatus.CONNECTING) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            } else {
                if (service == null) {
                    service = BluetoothLeService.getInstance();
                }
                if (callback == null) {

                    // service is fetched above if no search or disconnect has set it yet.
                    service.connect(device.getAddress());

                } else {
                    service.connect(device.getAddress(), new BLE.BLEDeviceConnectionCallback() {
                        @Override
                        public void onResult(BLE.BLEConnectionError e) {
                            // Any result other than connected is reported as COMMON_TIMEOUT.
                            if (e == BLE.BLEConnectionError.BLE_CONNECTION_CONNECTED)
                                callback.onResult(null);
                            else
                                callback.onResult(DJIError.COMMON_TIMEOUT);
                        }
                    });
                }
            }
        }
    }

    /**
     * Releases the scan listener and the list of found devices.
     */
    public void destroy() {
        // Clears the static list for all instances. init() creates a new one before the next
        // search or disconnect.
        if (service != null) {
            service.getBLE().setScanResultListener(null);
        }
        scanListener = null;
        devices = null;
    }

    /**
     * Disconnects from the connected Bluetooth device.
     *
     * @param callback Executes as soon as the connection is disconnected from the
     *        Bluetooth device. The callback will be executed even though there is no
     *        Bluetooth.
     */
    public void disconnect(final CommonCallbacks.CompletionCallback callback) {
        // Calling init() here gives service a value even if no search ran first.
        init();
        if (service != null && service.isConnected()) {
            if (callback == null) {
                service.disconnect();
            } else {
                service.disconnect(new BLE.BLEDeviceConnectionCallback() {
                    @Override
                    public void onResult(BLE.BLEConnectionError e) {
                        if (e == BLE.BLEConnectionError.BLE_CONNECTION_DISCONNECTED)
                            callback.onResult(null);
                        else
                            callback.onResult(DJIError.COMMON_TIMEOUT);
                    }
                });
            }
            // Runs right after the disconnect request, not after its result arrives.
            destroy();
        } else {
            // The callback is still answered when nothing is connected, with COMMON_DISCONNECTED
            // instead of success.
            if (callback != null) {
                callback.onResult(DJIError.COMMON_DISCONNECTED);
            }
        }

    }

    /**
     * Search for available Bluetooth products.
     * <p>
     * Once the scan runs for 30s, the callback for
     * {@link #setBluetoothDevicesListCallback(BluetoothDevicesListCallback)} will stop
     * updating.
     * </p>
     *
     * @param callback The result of this execution. Success is indicated by a null
     *        value.
     */
    public void searchBluetoothProducts(final CommonCallbacks.CompletionCallback callback) {
        init();
        if (service.getBLE().isScanning()) {
            if (callback != null) {
                callback.onResult(DJIError.COMMON_SYSTEM_BUSY);
            }
        } else {
            devices.clear();
            service.startScan(SCAN_DURATION);
            // Set on every search, so a listener recreated by init() after destroy() is attached
            // again.
            service.getBLE().setScanResultListener(scanListener);
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * Register a callback to get the Bluetooth devices.
     *
     * @param callback The BluetoothProduct information updates the callback. When the
     *        device appears,it will show in the call back.
     */
    public void setBluetoothDevicesListCallback(BluetoothDevicesListCallback callback) {
        bluetoothDevicesListCallback = callback;
    }
}
