// Stand-in for the drone SDK's internal class DataGimbalControl (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The gimbal control request; holds the gimbal mode enum its callers name.
 */
public class DataGimbalControl extends dji.midware.data.manager.P3.DataBase {
    public enum MODE {
        YawNoFollow, FPV, YawFollow, OTHER;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }
}
