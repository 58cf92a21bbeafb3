// Stand-in for the drone SDK's internal class BLEObject (the SDK's internals are not available here).
package dji.midware.ble;

/** One device a Bluetooth scan found. */
public class BLEObject {
    /**
     * The kind of the last event seen for the device. A name of the stand-in's own: the code only
     * reads the event's ordinal; no constants are named anywhere, so none are declared.
     */
    public enum BLEEvent {
    }

    public String address;
    public String name;
    public int rssi;
    public BLEEvent event;
}
