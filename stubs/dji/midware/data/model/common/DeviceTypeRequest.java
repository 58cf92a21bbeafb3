// Stand-in for the drone SDK's internal class DeviceTypeRequest (the SDK's internals are not available here).
package dji.midware.data.model.common;

/** Selects the device type the requests that follow address. */
public class DeviceTypeRequest extends dji.midware.data.manager.P3.DataBase {
    private dji.midware.data.config.P3.DeviceType deviceType;

    public synchronized DeviceTypeRequest setDeviceType(dji.midware.data.config.P3.DeviceType value) {
        this.deviceType = value;
        return this;
    }
}
