// Stand-in for the drone SDK's internal class CmdIdCenter (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdCenter {
    /** Command ids of the CENTER set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        SetSelfDischarge;

        public int value() {
            return ordinal();
        }
    }
}
