// Stand-in for the drone SDK's internal class DataRcGetCustomFuction (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the functions of the custom buttons C1 and C2. */
public class DataRcGetCustomFuction extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetCustomFuction instance;

    public static synchronized DataRcGetCustomFuction getInstance() {
        if (instance == null) {
            instance = new DataRcGetCustomFuction();
        }
        return instance;
    }

    private int c1;

    public int getC1() {
        return c1;
    }

    public void setC1(int c1) {
        this.c1 = c1;
    }

    private int c2;

    public int getC2() {
        return c2;
    }

    public void setC2(int c2) {
        this.c2 = c2;
    }
}
