// Stand-in for the drone SDK's internal class DataRcGetToggle (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads whether the master/slave mode is switched on. */
public class DataRcGetToggle extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetToggle instance;

    public static synchronized DataRcGetToggle getInstance() {
        if (instance == null) {
            instance = new DataRcGetToggle();
        }
        return instance;
    }

    private boolean isOpen;

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
