// Stand-in for the drone SDK's internal class DataFlycGetPushCheckStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The flight controller's self-check push (true: the check found a fault). It holds the values the
 * push carried (one setter each; setting one marks the push as received).
 */
public class DataFlycGetPushCheckStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataFlycGetPushCheckStatus instance;

    public static synchronized DataFlycGetPushCheckStatus getInstance() {
        if (instance == null) {
            instance = new DataFlycGetPushCheckStatus();
        }
        return instance;
    }

    private boolean imuAdvanceCaliStatus;

    public synchronized boolean getIMUAdvanceCaliStatus() {
        return imuAdvanceCaliStatus;
    }

    public synchronized void setIMUAdvanceCaliStatus(boolean value) {
        this.imuAdvanceCaliStatus = value;
        setGetted(true);
    }

    private boolean imuBasicCaliStatus;

    public synchronized boolean getIMUBasicCaliStatus() {
        return imuBasicCaliStatus;
    }

    public synchronized void setIMUBasicCaliStatus(boolean value) {
        this.imuBasicCaliStatus = value;
        setGetted(true);
    }

    private boolean versionStatus;

    public synchronized boolean getVersionStatus() {
        return versionStatus;
    }

    public synchronized void setVersionStatus(boolean value) {
        this.versionStatus = value;
        setGetted(true);
    }

    private boolean imuHorizontalCaliStatus;

    public synchronized boolean getIMUHorizontalCaliStatus() {
        return imuHorizontalCaliStatus;
    }

    public synchronized void setIMUHorizontalCaliStatus(boolean value) {
        this.imuHorizontalCaliStatus = value;
        setGetted(true);
    }

    private boolean imuDirectionStatus;

    public synchronized boolean getIMUDirectionStatus() {
        return imuDirectionStatus;
    }

    public synchronized void setIMUDirectionStatus(boolean value) {
        this.imuDirectionStatus = value;
        setGetted(true);
    }

    private boolean imuInitStatus;

    public synchronized boolean getIMUInitStatus() {
        return imuInitStatus;
    }

    public synchronized void setIMUInitStatus(boolean value) {
        this.imuInitStatus = value;
        setGetted(true);
    }

    private boolean pressInitStatus;

    public synchronized boolean getPressInitStatus() {
        return pressInitStatus;
    }

    public synchronized void setPressInitStatus(boolean value) {
        this.pressInitStatus = value;
        setGetted(true);
    }

    private boolean accDataStatus;

    public synchronized boolean getAccDataStatus() {
        return accDataStatus;
    }

    public synchronized void setAccDataStatus(boolean value) {
        this.accDataStatus = value;
        setGetted(true);
    }

    private boolean gyroscopeStatus;

    public synchronized boolean getGyroscopeStatus() {
        return gyroscopeStatus;
    }

    public synchronized void setGyroscopeStatus(boolean value) {
        this.gyroscopeStatus = value;
        setGetted(true);
    }

    private boolean pressDataStatus;

    public synchronized boolean getPressDataStatus() {
        return pressDataStatus;
    }

    public synchronized void setPressDataStatus(boolean value) {
        this.pressDataStatus = value;
        setGetted(true);
    }

    private boolean aircraftAttiStatus;

    public synchronized boolean getAircraftAttiStatus() {
        return aircraftAttiStatus;
    }

    public synchronized void setAircraftAttiStatus(boolean value) {
        this.aircraftAttiStatus = value;
        setGetted(true);
    }

    private boolean imuDataStatus;

    public synchronized boolean getIMUDataStatus() {
        return imuDataStatus;
    }

    public synchronized void setIMUDataStatus(boolean value) {
        this.imuDataStatus = value;
        setGetted(true);
    }

    private boolean dataLoggerStatus;

    public synchronized boolean getDataLoggerStatus() {
        return dataLoggerStatus;
    }

    public synchronized void setDataLoggerStatus(boolean value) {
        this.dataLoggerStatus = value;
        setGetted(true);
    }

    private boolean lastIMUAdvanceCaliStatus;

    public synchronized boolean getLastIMUAdvanceCaliStatus() {
        return lastIMUAdvanceCaliStatus;
    }

    public synchronized void setLastIMUAdvanceCaliStatus(boolean value) {
        this.lastIMUAdvanceCaliStatus = value;
        setGetted(true);
    }

    private boolean lastIMUBasicCaliStatus;

    public synchronized boolean getLastIMUBasicCaliStatus() {
        return lastIMUBasicCaliStatus;
    }

    public synchronized void setLastIMUBasicCaliStatus(boolean value) {
        this.lastIMUBasicCaliStatus = value;
        setGetted(true);
    }
}
