// Stand-in for the drone SDK's internal class DataRcGetControlMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.ArrayList;

/** Reads the stick mapping of the aircraft sticks. */
public class DataRcGetControlMode extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetControlMode instance;

    public static synchronized DataRcGetControlMode getInstance() {
        if (instance == null) {
            instance = new DataRcGetControlMode();
        }
        return instance;
    }

    private DataRcSetControlMode.ControlMode controlType;

    public DataRcSetControlMode.ControlMode getControlType() {
        return controlType;
    }

    public void setControlType(DataRcSetControlMode.ControlMode controlType) {
        this.controlType = controlType;
    }

    private ArrayList<DataRcSetControlMode.Channel> channels;

    public ArrayList<DataRcSetControlMode.Channel> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<DataRcSetControlMode.Channel> channels) {
        this.channels = channels;
    }
}
