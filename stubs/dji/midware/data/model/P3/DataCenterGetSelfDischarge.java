// Stand-in for the drone SDK's internal class DataCenterGetSelfDischarge (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the self-discharge days from the centre board; the reply sets them. */
public class DataCenterGetSelfDischarge extends dji.midware.data.manager.P3.DataBase {
    private int encrypt;

    public synchronized DataCenterGetSelfDischarge setEncrypt(int value) {
        this.encrypt = value;
        return this;
    }

    private int day;

    public synchronized int getDay() {
        return day;
    }

    public synchronized void setDay(int value) {
        this.day = value;
        setGetted(true);
    }
}
