// Stand-in for the drone SDK's internal class DataRcGetSlaveMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.ArrayList;

/** Reads the gimbal stick mapping of a slave remote controller. */
public class DataRcGetSlaveMode extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetSlaveMode instance;

    public static synchronized DataRcGetSlaveMode getInstance() {
        if (instance == null) {
            instance = new DataRcGetSlaveMode();
        }
        return instance;
    }

    private DataRcSetSlaveMode.ControlMode controlType;

    public DataRcSetSlaveMode.ControlMode getControlType() {
        return controlType;
    }

    public void setControlType(DataRcSetSlaveMode.ControlMode controlType) {
        this.controlType = controlType;
    }

    private ArrayList<DataRcSetSlaveMode.Channel> channels;

    public ArrayList<DataRcSetSlaveMode.Channel> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<DataRcSetSlaveMode.Channel> channels) {
        this.channels = channels;
    }
}
