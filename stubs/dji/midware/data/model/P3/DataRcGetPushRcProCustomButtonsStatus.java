// Stand-in for the drone SDK's internal class DataRcGetPushRcProCustomButtonsStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataRcGetPushRcProCustomButtonsStatus extends dji.midware.data.manager.P3.DataBase {
}
