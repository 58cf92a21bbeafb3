// Stand-in for the drone SDK's internal class DataCommonRestartDevice (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Asks a device (receiver type and id) to restart, of a given restart type, after a delay in ms. */
public class DataCommonRestartDevice extends dji.midware.data.manager.P3.DataBase {
    private dji.midware.data.config.P3.DeviceType receiveType;

    public synchronized DataCommonRestartDevice setReceiveType(dji.midware.data.config.P3.DeviceType value) {
        this.receiveType = value;
        return this;
    }

    private int receiveId;

    public synchronized DataCommonRestartDevice setReceiveId(int value) {
        this.receiveId = value;
        return this;
    }

    private int restartType;

    public synchronized DataCommonRestartDevice setRestartType(int value) {
        this.restartType = value;
        return this;
    }

    private int delay;

    public synchronized DataCommonRestartDevice setDelay(int value) {
        this.delay = value;
        return this;
    }
}
