// Stand-in for the drone SDK's internal class DataSmartBatteryGetBarCode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the bar code of the battery at an index; the reply sets its bytes. */
public class DataSmartBatteryGetBarCode extends dji.midware.data.manager.P3.DataBase implements dji.midware.interfaces.Sendable {
    private static DataSmartBatteryGetBarCode instance;

    public static synchronized DataSmartBatteryGetBarCode getInstance() {
        if (instance == null) {
            instance = new DataSmartBatteryGetBarCode();
        }
        return instance;
    }

    private int index;

    public synchronized DataSmartBatteryGetBarCode setIndex(int value) {
        this.index = value;
        return this;
    }

    private byte[] barCodeBytes;

    public synchronized byte[] getBarCodeBytes() {
        return barCodeBytes;
    }

    public synchronized void setBarCodeBytes(byte[] value) {
        this.barCodeBytes = value;
        setGetted(true);
    }

    /** The bar code as text (its bytes read as ASCII), or null before a reply. */
    public synchronized String getBarCode() {
        return barCodeBytes == null ? null : new String(barCodeBytes, java.nio.charset.StandardCharsets.US_ASCII);
    }
}
