// Stand-in for the drone SDK's internal class DataDm368GetPushStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataDm368GetPushStatus extends dji.midware.data.manager.P3.DataBase {
}
