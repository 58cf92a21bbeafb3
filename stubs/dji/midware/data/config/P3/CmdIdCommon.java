// Stand-in for the drone SDK's internal class CmdIdCommon (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdCommon {
    /** Command ids of this set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        SetResendFiles,
        ActiveStatus,
        HeartBeat,
        SetAppGpsCyclic,
        SetDate,
        SetMultiParam,
        SetNewestVersions;

        public int value() {
            return ordinal();
        }
    }
}
