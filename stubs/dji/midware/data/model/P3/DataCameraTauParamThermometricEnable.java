// Stand-in for the drone SDK's internal class DataCameraTauParamThermometricEnable (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The thermal camera's metering request; holds the metering types its callers name.
 */
public class DataCameraTauParamThermometricEnable extends dji.midware.data.manager.P3.DataBase {
    public enum ThermometricType {
        SPOT, AREA;
    }
}
