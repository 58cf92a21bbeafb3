// Stand-in for the drone SDK's internal class DataSmartBatteryGetPair (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the pairing checksum of the battery at an index; the reply sets it. */
public class DataSmartBatteryGetPair extends dji.midware.data.manager.P3.DataBase implements dji.midware.interfaces.Sendable {
    private int index;

    public synchronized DataSmartBatteryGetPair setIndex(int value) {
        this.index = value;
        return this;
    }

    private byte[] checkSum;

    public synchronized byte[] getCheckSum() {
        return checkSum;
    }

    public synchronized void setCheckSum(byte[] value) {
        this.checkSum = value;
        setGetted(true);
    }
}
