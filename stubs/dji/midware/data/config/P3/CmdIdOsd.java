// Stand-in for the drone SDK's internal class CmdIdOsd (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdOsd {
    /** Command ids of the OSD set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        SetMainCameraBandwidthPercent;

        public int value() {
            return ordinal();
        }
    }
}
