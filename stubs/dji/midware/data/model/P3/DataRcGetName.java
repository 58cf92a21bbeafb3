// Stand-in for the drone SDK's internal class DataRcGetName (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the remote controller's name. */
public class DataRcGetName extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetName instance;

    public static synchronized DataRcGetName getInstance() {
        if (instance == null) {
            instance = new DataRcGetName();
        }
        return instance;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
