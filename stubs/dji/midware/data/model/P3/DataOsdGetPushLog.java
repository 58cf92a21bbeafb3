// Stand-in for the drone SDK's internal class DataOsdGetPushLog (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataOsdGetPushLog extends dji.midware.data.manager.P3.DataBase {
}
