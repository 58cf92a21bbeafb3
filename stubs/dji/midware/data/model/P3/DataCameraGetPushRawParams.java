// Stand-in for the drone SDK's internal class DataCameraGetPushRawParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The camera SSD (raw recording) push. It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public class DataCameraGetPushRawParams extends dji.midware.data.manager.P3.DataBase {
    private static DataCameraGetPushRawParams instance;

    public static synchronized DataCameraGetPushRawParams getInstance() {
        if (instance == null) {
            instance = new DataCameraGetPushRawParams();
        }
        return instance;
    }

    private boolean diskConnected;

    public synchronized boolean isDiskConnected() {
        return diskConnected;
    }

    public synchronized void setDiskConnected(boolean value) {
        this.diskConnected = value;
        setGetted(true);
    }

    private int diskStatusValue;

    public synchronized int getDiskStatusValue() {
        return diskStatusValue;
    }

    public synchronized void setDiskStatusValue(int value) {
        this.diskStatusValue = value;
        setGetted(true);
    }

    private int diskCapacity;

    public synchronized int getDiskCapacity() {
        return diskCapacity;
    }

    public synchronized void setDiskCapacity(int value) {
        this.diskCapacity = value;
        setGetted(true);
    }

    private int diskAvailableTime;

    public synchronized int getDiskAvailableTime() {
        return diskAvailableTime;
    }

    public synchronized void setDiskAvailableTime(int value) {
        this.diskAvailableTime = value;
        setGetted(true);
    }

    private long availableCapacity;

    public synchronized long getAvailableCapacity() {
        return availableCapacity;
    }

    public synchronized void setAvailableCapacity(long value) {
        this.availableCapacity = value;
        setGetted(true);
    }

    private int resolution;

    public synchronized int getResolution() {
        return resolution;
    }

    public synchronized void setResolution(int value) {
        this.resolution = value;
        setGetted(true);
    }

    private int fps;

    public synchronized int getFps() {
        return fps;
    }

    public synchronized void setFps(int value) {
        this.fps = value;
        setGetted(true);
    }

    private int currentRawBurstCount;

    public synchronized int getCurrentRawBurstCount() {
        return currentRawBurstCount;
    }

    public synchronized void setCurrentRawBurstCount(int value) {
        this.currentRawBurstCount = value;
        setGetted(true);
    }

    /** Raw recording modes; Unknow stands for none reported. */
    public enum RawMode {
        Unknow;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }

        /** The constant with that number, or null. */
        public static RawMode find(int value) {
            for (RawMode v : values()) {
                if (v.value() == value) {
                    return v;
                }
            }
            return null;
        }
    }

    private RawMode rawMode = RawMode.Unknow;

    public synchronized RawMode getRawMode() {
        return rawMode;
    }

    public synchronized void setRawMode(RawMode value) {
        this.rawMode = value;
        setGetted(true);
    }
}
