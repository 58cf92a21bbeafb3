// Stand-in for the drone SDK's internal class DataOsdGetPushHome (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The flight controller's home-point OSD push. It holds the values the push carried (one setter
 * each; setting one marks the push as received).
 */
public class DataOsdGetPushHome extends dji.midware.data.manager.P3.DataBase {
    /**
     * Whether the propellers fit the flight condition. A type of the stand-in's own: the code reads
     * only the ordinal (0: no problem, 1 and above: the two wrong-propeller cases its texts name).
     */
    public enum PaddleState {
        INACTIVE, PLATEAU_ON_PLAIN, PLAIN_ON_PLATEAU;
    }

    /** The intelligent orientation (IOC) mode, as its value. A type of the stand-in's own. */
    public static final class IOCMode {
        private final int value;

        public IOCMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static DataOsdGetPushHome instance;

    public static synchronized DataOsdGetPushHome getInstance() {
        if (instance == null) {
            instance = new DataOsdGetPushHome();
        }
        return instance;
    }

    private double latitude;

    public synchronized double getLatitude() {
        return latitude;
    }

    public synchronized void setLatitude(double value) {
        this.latitude = value;
        setGetted(true);
    }

    private double longitude;

    public synchronized double getLongitude() {
        return longitude;
    }

    public synchronized void setLongitude(double value) {
        this.longitude = value;
        setGetted(true);
    }

    private int goHomeHeight;

    public synchronized int getGoHomeHeight() {
        return goHomeHeight;
    }

    public synchronized void setGoHomeHeight(int value) {
        this.goHomeHeight = value;
        setGetted(true);
    }

    private boolean homeRecord;

    public synchronized boolean isHomeRecord() {
        return homeRecord;
    }

    public synchronized void setHomeRecord(boolean value) {
        this.homeRecord = value;
        setGetted(true);
    }

    private boolean compassCeleing;

    public synchronized boolean isCompassCeleing() {
        return compassCeleing;
    }

    public synchronized void setCompassCeleing(boolean value) {
        this.compassCeleing = value;
        setGetted(true);
    }

    private int compassCeleStatus;

    public synchronized int getCompassCeleStatus() {
        return compassCeleStatus;
    }

    public synchronized void setCompassCeleStatus(int value) {
        this.compassCeleStatus = value;
        setGetted(true);
    }

    private boolean iocEnabled;

    public synchronized boolean isIOCEnabled() {
        return iocEnabled;
    }

    public synchronized void setIOCEnabled(boolean value) {
        this.iocEnabled = value;
        setGetted(true);
    }

    private IOCMode iocMode;

    public synchronized IOCMode getIOCMode() {
        return iocMode;
    }

    public synchronized void setIOCMode(IOCMode value) {
        this.iocMode = value;
        setGetted(true);
    }

    private boolean multipleModeOpen;

    public synchronized boolean isMultipleModeOpen() {
        return multipleModeOpen;
    }

    public synchronized void setMultipleModeOpen(boolean value) {
        this.multipleModeOpen = value;
        setGetted(true);
    }

    private boolean reatchLimitDistance;

    public synchronized boolean isReatchLimitDistance() {
        return reatchLimitDistance;
    }

    public synchronized void setReatchLimitDistance(boolean value) {
        this.reatchLimitDistance = value;
        setGetted(true);
    }

    private boolean reatchLimitHeight;

    public synchronized boolean isReatchLimitHeight() {
        return reatchLimitHeight;
    }

    public synchronized void setReatchLimitHeight(boolean value) {
        this.reatchLimitHeight = value;
        setGetted(true);
    }

    private boolean flycInSimulationMode;

    public synchronized boolean isFlycInSimulationMode() {
        return flycInSimulationMode;
    }

    public synchronized void setFlycInSimulationMode(boolean value) {
        this.flycInSimulationMode = value;
        setGetted(true);
    }

    private PaddleState paddleState = PaddleState.INACTIVE;

    public synchronized PaddleState getPaddleState() {
        return paddleState;
    }

    public synchronized void setPaddleState(PaddleState value) {
        this.paddleState = value;
        setGetted(true);
    }
}
