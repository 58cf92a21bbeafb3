// Stand-in for the drone SDK's internal class FlycDeviceInfo (the SDK's internals are not available here).
package dji.midware.device;

/** The flight controller's serial number, as set (null until known). */
public class FlycDeviceInfo {
    private static String serialNumber;

    public static synchronized String getSerialNumber() {
        return serialNumber;
    }

    public static synchronized void setSerialNumber(String sn) {
        serialNumber = sn;
    }
}
