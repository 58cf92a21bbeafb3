// Stand-in for the drone SDK's internal class DataRcSetSlaveMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.ArrayList;

/**
 * Sets the gimbal stick mapping of a slave remote controller, with the channels of a custom one.
 */
public class DataRcSetSlaveMode extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetSlaveMode instance;

    public static synchronized DataRcSetSlaveMode getInstance() {
        if (instance == null) {
            instance = new DataRcSetSlaveMode();
        }
        return instance;
    }

    public enum ControlMode {
        Default,
        Custom;

        /** The stand-in's own numbering (declaration order). */
        public int getValue() {
            return ordinal();
        }

        public boolean equalsValue(int value) {
            return getValue() == value;
        }
    }

    /** What one stick channel controls (target) and whether it is reversed (reverse 1). */
    public static class Channel {
        public int target;
        public int reverse;
    }

    private ControlMode controlMode;

    public DataRcSetSlaveMode setControlMode(ControlMode controlMode) {
        this.controlMode = controlMode;
        return this;
    }

    private ArrayList<Channel> channels;

    public DataRcSetSlaveMode setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
        return this;
    }
}
