// Stand-in for the drone SDK's internal class DataFlycRedundancyStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the flight controller for the state of its redundant sensors. The reply's items are held as
 * set (none until then).
 */
public class DataFlycRedundancyStatus extends dji.midware.data.manager.P3.DataBase {
    /** Status colors. OTHER is the stand-in's own name for any color the callers do not name. */
    public enum COLOR_STATUS {
        GRAY, GREEN, GREEN_FLASH, OTHER;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }

        /** The color whose value() is value; OTHER for any other value. */
        public static COLOR_STATUS ofValue(int value) {
            for (COLOR_STATUS c : values()) {
                if (c.value() == value) {
                    return c;
                }
            }
            return OTHER;
        }
    }

    public enum RS_CMD_TYPE {
        ASK_ERR_STATE;
    }

    /** One redundant sensor's state; colorStatus is a COLOR_STATUS value. */
    public static class StatusItem {
        public int colorStatus;
    }

    private static DataFlycRedundancyStatus instance;

    public static synchronized DataFlycRedundancyStatus getInstance() {
        if (instance == null) {
            instance = new DataFlycRedundancyStatus();
        }
        return instance;
    }

    private List<StatusItem> statusItems = new ArrayList<>();

    public synchronized List<StatusItem> getStatusItems() {
        return statusItems;
    }

    public synchronized void setStatusItems(List<StatusItem> value) {
        this.statusItems = value;
        setGetted(true);
    }

    private RS_CMD_TYPE cmdType;

    public DataFlycRedundancyStatus setCmdType(RS_CMD_TYPE value) {
        this.cmdType = value;
        return this;
    }
}
