// Stand-in for the drone SDK's internal class DataCommonGetDeviceInfo (the SDK's internals are not available here).
package dji.midware.data.model.common;

import dji.midware.data.config.P3.DeviceType;

/** Reads the information of one kind of device. */
public class DataCommonGetDeviceInfo extends dji.midware.data.manager.P3.DataBase {

    private DeviceType deviceType;

    public DataCommonGetDeviceInfo setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }
}
