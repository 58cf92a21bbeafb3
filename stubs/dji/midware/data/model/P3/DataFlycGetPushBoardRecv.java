// Stand-in for the drone SDK's internal class DataFlycGetPushBoardRecv (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The flight controller's push of data from an onboard-SDK device (empty until data came). It
 * holds the values the push carried (one setter each; setting one marks the push as received).
 */
public class DataFlycGetPushBoardRecv extends dji.midware.data.manager.P3.DataBase {
    private static DataFlycGetPushBoardRecv instance;

    public static synchronized DataFlycGetPushBoardRecv getInstance() {
        if (instance == null) {
            instance = new DataFlycGetPushBoardRecv();
        }
        return instance;
    }

    private byte[] recvData = new byte[0];

    public synchronized byte[] getRecvData() {
        return recvData;
    }

    public synchronized void setRecvData(byte[] value) {
        this.recvData = value;
        setGetted(true);
    }
}
