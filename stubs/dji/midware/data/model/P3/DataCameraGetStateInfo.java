// Stand-in for the drone SDK's internal class DataCameraGetStateInfo (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The camera state request; holds the state enums its callers name.
 */
public class DataCameraGetStateInfo extends dji.midware.data.manager.P3.DataBase {
    public enum FirmErrorType {
        NO;
    }

    public enum PhotoState {
        Single, Multiple, RawBurst;
    }

    public enum SDCardState {
        Normal, Unformat, Formating, Full, Initialzing, Invalid,
        Illegal, WriteProtection, Unknow;
    }
}
