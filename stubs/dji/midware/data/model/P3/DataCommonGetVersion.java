// Stand-in for the drone SDK's internal class DataCommonGetVersion (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.DeviceType;

/**
 * Asks a device (setDeviceType) for its firmware version. The reply's version parts are held as
 * set (setFirmVer); getFirmVer joins them with the given separator, null until a version came.
 */
public class DataCommonGetVersion extends dji.midware.data.manager.P3.DataBase {
    private DeviceType deviceType;
    private int[] firmVer;

    public DataCommonGetVersion setDeviceType(DeviceType value) {
        this.deviceType = value;
        return this;
    }

    public synchronized void setFirmVer(int[] parts) {
        this.firmVer = parts;
        setGetted(true);
    }

    public synchronized String getFirmVer(String separator) {
        if (firmVer == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < firmVer.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(firmVer[i]);
        }
        return sb.toString();
    }
}
