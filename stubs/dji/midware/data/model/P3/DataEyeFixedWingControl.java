// Stand-in for the drone SDK's internal class DataEyeFixedWingControl (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sends a fixed-wing control command to the vision system. */
public class DataEyeFixedWingControl extends dji.midware.data.manager.P3.DataBase {
    private static DataEyeFixedWingControl instance;

    public static synchronized DataEyeFixedWingControl getInstance() {
        if (instance == null) {
            instance = new DataEyeFixedWingControl();
        }
        return instance;
    }

    public enum FixedWingCtrlType {
        ;
    }

    private FixedWingCtrlType ctrlType;

    public DataEyeFixedWingControl setCtrlType(FixedWingCtrlType ctrlType) {
        this.ctrlType = ctrlType;
        return this;
    }
}
