// Stand-in for the drone SDK's internal class CmdIdDm368 (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdDm368 {
    /** Command ids of this set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        SetActiveTrackCamera,
        SetForesightShowed;

        public int value() {
            return ordinal();
        }
    }
}
