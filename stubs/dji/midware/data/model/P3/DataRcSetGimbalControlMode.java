// Stand-in for the drone SDK's internal class DataRcSetGimbalControlMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets the gimbal axis the left wheel controls. */
public class DataRcSetGimbalControlMode extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetGimbalControlMode instance;

    public static synchronized DataRcSetGimbalControlMode getInstance() {
        if (instance == null) {
            instance = new DataRcSetGimbalControlMode();
        }
        return instance;
    }

    public enum MODE {
        ;

        /** The stand-in's own numbering (declaration order). */
        public int getValue() {
            return ordinal();
        }

        /** The constant with that number, or null. */
        public static MODE find(int value) {
            for (MODE v : values()) {
                if (v.getValue() == value) {
                    return v;
                }
            }
            return null;
        }
    }

    private MODE mode;

    public void setMode(MODE mode) {
        this.mode = mode;
    }
}
