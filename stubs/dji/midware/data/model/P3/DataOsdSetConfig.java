// Stand-in for the drone SDK's internal class DataOsdSetConfig (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Configures the video link: automatic mode and the MCS value.
 */
public class DataOsdSetConfig extends dji.midware.data.manager.P3.DataBase {
    private static DataOsdSetConfig instance;

    public static synchronized DataOsdSetConfig getInstance() {
        if (instance == null) {
            instance = new DataOsdSetConfig();
        }
        return instance;
    }

    private boolean isAuto;
    private int mcs;

    public DataOsdSetConfig setIsAuto(boolean value) {
        this.isAuto = value;
        return this;
    }

    public DataOsdSetConfig setMcs(int value) {
        this.mcs = value;
        return this;
    }
}
