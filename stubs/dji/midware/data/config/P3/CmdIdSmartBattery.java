// Stand-in for the drone SDK's internal class CmdIdSmartBattery (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdSmartBattery {
    /** Command ids of the SMARTBATTERY set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        Authentication,
        DataRecordControl,
        ForceShutDown,
        SetPair,
        ShutDown,
        StartUp;

        public int value() {
            return ordinal();
        }
    }
}
