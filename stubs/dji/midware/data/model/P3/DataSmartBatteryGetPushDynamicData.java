// Stand-in for the drone SDK's internal class DataSmartBatteryGetPushDynamicData (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataSmartBatteryGetPushDynamicData extends dji.midware.data.manager.P3.DataBase {
}
