// Stand-in for the drone SDK's internal class DataRcSetMaster (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Sets the remote controller's master or slave role; holds the role enum its callers name.
 */
public class DataRcSetMaster extends dji.midware.data.manager.P3.DataBase {
    public enum MODE {
        Master;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }

        /** The constant whose value() is value; null if none. */
        public static MODE find(int value) {
            for (MODE v : values()) {
                if (v.value() == value) {
                    return v;
                }
            }
            return null;
        }

        /** The same as value(). */
        public int getValue() {
            return value();
        }
    }

    private static DataRcSetMaster instance;

    public static synchronized DataRcSetMaster getInstance() {
        if (instance == null) {
            instance = new DataRcSetMaster();
        }
        return instance;
    }

    private MODE mode;

    public DataRcSetMaster setMode(MODE mode) {
        this.mode = mode;
        return this;
    }
}
