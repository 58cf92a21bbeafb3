// Stand-in for the drone SDK's internal class DataRtkGetPushStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataRtkGetPushStatus extends dji.midware.data.manager.P3.DataBase {
}
