// Stand-in for the drone SDK's internal class DataCameraSetExposureMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The camera exposure-mode request; holds the mode enum its callers name.
 */
public class DataCameraSetExposureMode extends dji.midware.data.manager.P3.DataBase {
    public enum ExposureMode {
        P, A;
    }
}
