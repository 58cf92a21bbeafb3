// Stand-in for the drone SDK's internal class DataRcGetPushCheckStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The remote controller's self-check push (true: the check found a fault). It holds the values the
 * push carried (one setter each; setting one marks the push as received).
 */
public class DataRcGetPushCheckStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetPushCheckStatus instance;

    public static synchronized DataRcGetPushCheckStatus getInstance() {
        if (instance == null) {
            instance = new DataRcGetPushCheckStatus();
        }
        return instance;
    }

    private boolean isFpgaInitError;

    public synchronized boolean getIsFpgaInitError() {
        return isFpgaInitError;
    }

    public synchronized void setIsFpgaInitError(boolean value) {
        this.isFpgaInitError = value;
        setGetted(true);
    }

    private boolean is5_8ModuleInitError;

    public synchronized boolean getIs5_8ModuleInitError() {
        return is5_8ModuleInitError;
    }

    public synchronized void setIs5_8ModuleInitError(boolean value) {
        this.is5_8ModuleInitError = value;
        setGetted(true);
    }

    private boolean isF330ModuleInitError;

    public synchronized boolean getIsF330ModuleInitError() {
        return isF330ModuleInitError;
    }

    public synchronized void setIsF330ModuleInitError(boolean value) {
        this.isF330ModuleInitError = value;
        setGetted(true);
    }

    private boolean isGpsInitError;

    public synchronized boolean getIsGpsInitError() {
        return isGpsInitError;
    }

    public synchronized void setIsGpsInitError(boolean value) {
        this.isGpsInitError = value;
        setGetted(true);
    }

    private boolean isEncryptionError;

    public synchronized boolean getIsEncryptionError() {
        return isEncryptionError;
    }

    public synchronized void setIsEncryptionError(boolean value) {
        this.isEncryptionError = value;
        setGetted(true);
    }

    private boolean needCalibration;

    public synchronized boolean getNeedCalibration() {
        return needCalibration;
    }

    public synchronized void setNeedCalibration(boolean value) {
        this.needCalibration = value;
        setGetted(true);
    }

    private boolean isRcBatteryTooLow;

    public synchronized boolean getIsRcBatteryTooLow() {
        return isRcBatteryTooLow;
    }

    public synchronized void setIsRcBatteryTooLow(boolean value) {
        this.isRcBatteryTooLow = value;
        setGetted(true);
    }

    private boolean isIdleTooLong;

    public synchronized boolean getIsIdleTooLong() {
        return isIdleTooLong;
    }

    public synchronized void setIsIdleTooLong(boolean value) {
        this.isIdleTooLong = value;
        setGetted(true);
    }

    private boolean isReseted;

    public synchronized boolean getIsReseted() {
        return isReseted;
    }

    public synchronized void setIsReseted(boolean value) {
        this.isReseted = value;
        setGetted(true);
    }

    private boolean isRcOverHeat;

    public synchronized boolean getIsRcOverHeat() {
        return isRcOverHeat;
    }

    public synchronized void setIsRcOverHeat(boolean value) {
        this.isRcOverHeat = value;
        setGetted(true);
    }
}
