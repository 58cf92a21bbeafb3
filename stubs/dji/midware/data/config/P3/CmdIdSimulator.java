// Stand-in for the drone SDK's internal class CmdIdSimulator (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdSimulator {
    /** Command ids of the SIMULATOR set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        Momentum,
        RequestMainControllerParams,
        SimulateFlightCommend;

        public int value() {
            return ordinal();
        }
    }
}
