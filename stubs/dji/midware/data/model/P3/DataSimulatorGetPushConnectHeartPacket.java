// Stand-in for the drone SDK's internal class DataSimulatorGetPushConnectHeartPacket (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataSimulatorGetPushConnectHeartPacket extends dji.midware.data.manager.P3.DataBase {
}
