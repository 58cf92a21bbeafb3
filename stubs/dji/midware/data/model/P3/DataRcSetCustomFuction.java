// Stand-in for the drone SDK's internal class DataRcSetCustomFuction (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets the functions of the custom buttons C1 and C2. */
public class DataRcSetCustomFuction extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetCustomFuction instance;

    public static synchronized DataRcSetCustomFuction getInstance() {
        if (instance == null) {
            instance = new DataRcSetCustomFuction();
        }
        return instance;
    }

    private int c1;

    public DataRcSetCustomFuction setC1(int c1) {
        this.c1 = c1;
        return this;
    }

    private int c2;

    public DataRcSetCustomFuction setC2(int c2) {
        this.c2 = c2;
        return this;
    }
}
