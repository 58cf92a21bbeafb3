// Stand-in for the drone SDK's internal class DataWifiGetPushSweepFrequency (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataWifiGetPushSweepFrequency extends dji.midware.data.manager.P3.DataBase {
}
