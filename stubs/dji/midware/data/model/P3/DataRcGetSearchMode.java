// Stand-in for the drone SDK's internal class DataRcGetSearchMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Asks the remote controller whether it searches for a master. The reply is held as set.
 */
public class DataRcGetSearchMode extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetSearchMode instance;

    public static synchronized DataRcGetSearchMode getInstance() {
        if (instance == null) {
            instance = new DataRcGetSearchMode();
        }
        return instance;
    }

    private boolean isOpen;

    public synchronized boolean getIsOpen() {
        return isOpen;
    }

    public synchronized void setIsOpen(boolean value) {
        this.isOpen = value;
        setGetted(true);
    }
}
