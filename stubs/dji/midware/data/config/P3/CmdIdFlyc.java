// Stand-in for the drone SDK's internal class CmdIdFlyc (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdFlyc {
    /** Command ids of the FLYC set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        SetPushParams,
        UpdateFlyforbidArea;

        public int value() {
            return ordinal();
        }
    }
}
