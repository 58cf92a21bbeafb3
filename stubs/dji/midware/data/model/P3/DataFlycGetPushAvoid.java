// Stand-in for the drone SDK's internal class DataFlycGetPushAvoid (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataFlycGetPushAvoid extends dji.midware.data.manager.P3.DataBase {
}
