// Stand-in for the drone SDK's internal class DataOsdSetSDRConfigInfo (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets one SDR config item. */
public class DataOsdSetSDRConfigInfo extends dji.midware.data.manager.P3.DataBase {
    private static DataOsdSetSDRConfigInfo instance;

    public static synchronized DataOsdSetSDRConfigInfo getInstance() {
        if (instance == null) {
            instance = new DataOsdSetSDRConfigInfo();
        }
        return instance;
    }

    public enum SDRConfigType {
        SelectionMode,
        Bandwidth,
        NFIndex;
    }

    /** One config item and its value. */
    public static class Config {
        public final SDRConfigType type;
        public final int value;

        public Config(SDRConfigType type, int value) {
            this.type = type;
            this.value = value;
        }
    }

    private Config config;

    public DataOsdSetSDRConfigInfo setConfig(Config config) {
        this.config = config;
        return this;
    }
}
