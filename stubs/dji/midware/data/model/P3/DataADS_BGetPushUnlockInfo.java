// Stand-in for the drone SDK's internal class DataADS_BGetPushUnlockInfo (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataADS_BGetPushUnlockInfo extends dji.midware.data.manager.P3.DataBase {
}
