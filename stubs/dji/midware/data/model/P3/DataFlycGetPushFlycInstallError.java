// Stand-in for the drone SDK's internal class DataFlycGetPushFlycInstallError (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataFlycGetPushFlycInstallError extends dji.midware.data.manager.P3.DataBase {
}
