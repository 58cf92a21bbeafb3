// Stand-in for the drone SDK's internal class DataRcSetName (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets the remote controller's name. */
public class DataRcSetName extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetName instance;

    public static synchronized DataRcSetName getInstance() {
        if (instance == null) {
            instance = new DataRcSetName();
        }
        return instance;
    }

    private String name;

    public DataRcSetName setName(String name) {
        this.name = name;
        return this;
    }
}
