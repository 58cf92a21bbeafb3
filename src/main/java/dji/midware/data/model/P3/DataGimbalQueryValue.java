/*
 * Holds one shared instance whose doPack adds no payload. Its value is read back from the data
 * held by the base class.
 */
package dji.midware.data.model.P3;

import dji.midware.data.manager.P3.DataBase;

public class DataGimbalQueryValue extends DataBase {
    private static DataGimbalQueryValue instance = null;

    public static synchronized DataGimbalQueryValue getInstance() {
        DataGimbalQueryValue dataGimbalQueryValue;
        synchronized (DataGimbalQueryValue.class) {
            if (instance == null) {
                instance = new DataGimbalQueryValue();
            }
            dataGimbalQueryValue = instance;
        }
        return dataGimbalQueryValue;
    }

    /**
     * Reads a field through the base class's get with offset 0 and length 1, then unboxes it. A
     * null result would throw here.
     */
    public int getValue() {
        return get(0, 1, Integer.class).intValue();
    }

    @Override
    protected void doPack() {
    }
}
