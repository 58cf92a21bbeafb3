// Stand-in for the drone SDK's internal class Data1860GetPushCheckStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class Data1860GetPushCheckStatus extends dji.midware.data.manager.P3.DataBase {
}
