// Stand-in for the drone SDK's internal class DataCameraActiveStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

public class DataCameraActiveStatus extends dji.midware.data.manager.P3.DataBase {
}
