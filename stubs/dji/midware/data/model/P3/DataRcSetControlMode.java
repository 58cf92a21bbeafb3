// Stand-in for the drone SDK's internal class DataRcSetControlMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.ArrayList;

/** Sets the stick mapping of the aircraft sticks, with the channels of a custom one. */
public class DataRcSetControlMode extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetControlMode instance;

    public static synchronized DataRcSetControlMode getInstance() {
        if (instance == null) {
            instance = new DataRcSetControlMode();
        }
        return instance;
    }

    /**
     * The stick mapping styles; getValue() is the AircraftMappingStyle value the repo uses for the
     * same style (4 selects the custom layout).
     */
    public enum ControlMode {
        Custom(4);

        private final int value;

        ControlMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The style with that value, or null. */
        public static ControlMode find(int value) {
            for (ControlMode v : values()) {
                if (v.getValue() == value) {
                    return v;
                }
            }
            return null;
        }
    }

    /** What one stick channel controls (target) and whether it is reversed (reverse 1). */
    public static class Channel {
        public int target;
        public int reverse;
    }

    private ControlMode controlMode;

    public DataRcSetControlMode setControlMode(ControlMode controlMode) {
        this.controlMode = controlMode;
        return this;
    }

    private ArrayList<Channel> channels;

    public DataRcSetControlMode setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
        return this;
    }
}
