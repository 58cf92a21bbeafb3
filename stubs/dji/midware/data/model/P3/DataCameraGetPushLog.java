// Stand-in for the drone SDK's internal class DataCameraGetPushLog (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataCameraGetPushLog extends dji.midware.data.manager.P3.DataBase {
}
