// Stand-in for the drone SDK's internal class DataRcGetPushParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The remote controller's sticks-and-buttons push (stick channels centred on 1024). It holds the
 * values the push carried (one setter each; setting one marks the push as received).
 */
public class DataRcGetPushParams extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetPushParams instance;

    public static synchronized DataRcGetPushParams getInstance() {
        if (instance == null) {
            instance = new DataRcGetPushParams();
        }
        return instance;
    }

    private int aileron;

    public synchronized int getAileron() {
        return aileron;
    }

    public synchronized void setAileron(int value) {
        this.aileron = value;
        setGetted(true);
    }

    private int elevator;

    public synchronized int getElevator() {
        return elevator;
    }

    public synchronized void setElevator(int value) {
        this.elevator = value;
        setGetted(true);
    }

    private int rudder;

    public synchronized int getRudder() {
        return rudder;
    }

    public synchronized void setRudder(int value) {
        this.rudder = value;
        setGetted(true);
    }

    private int throttle;

    public synchronized int getThrottle() {
        return throttle;
    }

    public synchronized void setThrottle(int value) {
        this.throttle = value;
        setGetted(true);
    }

    private int gyroValue;

    public synchronized int getGyroValue() {
        return gyroValue;
    }

    public synchronized void setGyroValue(int value) {
        this.gyroValue = value;
        setGetted(true);
    }

    private boolean wheelChanged;

    public synchronized boolean isWheelChanged() {
        return wheelChanged;
    }

    public synchronized void setWheelChanged(boolean value) {
        this.wheelChanged = value;
        setGetted(true);
    }

    private boolean wheelBtnDown;

    public synchronized boolean isWheelBtnDown() {
        return wheelBtnDown;
    }

    public synchronized void setWheelBtnDown(boolean value) {
        this.wheelBtnDown = value;
        setGetted(true);
    }

    private boolean wheelPositive;

    public synchronized boolean isWheelPositive() {
        return wheelPositive;
    }

    public synchronized void setWheelPositive(boolean value) {
        this.wheelPositive = value;
        setGetted(true);
    }

    private int wheelOffset;

    public synchronized int getWheelOffset() {
        return wheelOffset;
    }

    public synchronized void setWheelOffset(int value) {
        this.wheelOffset = value;
        setGetted(true);
    }

    private boolean footStool;

    public synchronized boolean getFootStool() {
        return footStool;
    }

    public synchronized void setFootStool(boolean value) {
        this.footStool = value;
        setGetted(true);
    }

    private int mode;

    public synchronized int getMode() {
        return mode;
    }

    public synchronized void setMode(int value) {
        this.mode = value;
        setGetted(true);
    }

    private boolean goHomeButtonPressed;

    public synchronized boolean isGoHomeButtonPressed() {
        return goHomeButtonPressed;
    }

    public synchronized void setGoHomeButtonPressed(boolean value) {
        this.goHomeButtonPressed = value;
        setGetted(true);
    }

    private boolean recordStatus;

    public synchronized boolean getRecordStatus() {
        return recordStatus;
    }

    public synchronized void setRecordStatus(boolean value) {
        this.recordStatus = value;
        setGetted(true);
    }

    private boolean shutterStatus;

    public synchronized boolean getShutterStatus() {
        return shutterStatus;
    }

    public synchronized void setShutterStatus(boolean value) {
        this.shutterStatus = value;
        setGetted(true);
    }

    private int playback;

    public synchronized int getPlayback() {
        return playback;
    }

    public synchronized void setPlayback(int value) {
        this.playback = value;
        setGetted(true);
    }

    private int custom1;

    public synchronized int getCustom1() {
        return custom1;
    }

    public synchronized void setCustom1(int value) {
        this.custom1 = value;
        setGetted(true);
    }

    private int custom2;

    public synchronized int getCustom2() {
        return custom2;
    }

    public synchronized void setCustom2(int value) {
        this.custom2 = value;
        setGetted(true);
    }
}
