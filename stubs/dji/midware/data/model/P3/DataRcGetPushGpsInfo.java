// Stand-in for the drone SDK's internal class DataRcGetPushGpsInfo (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The remote controller's GPS push. It holds the values the push carried (one setter each; setting
 * one marks the push as received).
 */
public class DataRcGetPushGpsInfo extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetPushGpsInfo instance;

    public static synchronized DataRcGetPushGpsInfo getInstance() {
        if (instance == null) {
            instance = new DataRcGetPushGpsInfo();
        }
        return instance;
    }

    private int year;

    public synchronized int getYear() {
        return year;
    }

    public synchronized void setYear(int value) {
        this.year = value;
        setGetted(true);
    }

    private int month;

    public synchronized int getMonth() {
        return month;
    }

    public synchronized void setMonth(int value) {
        this.month = value;
        setGetted(true);
    }

    private int day;

    public synchronized int getDay() {
        return day;
    }

    public synchronized void setDay(int value) {
        this.day = value;
        setGetted(true);
    }

    private int hour;

    public synchronized int getHour() {
        return hour;
    }

    public synchronized void setHour(int value) {
        this.hour = value;
        setGetted(true);
    }

    private int minute;

    public synchronized int getMinute() {
        return minute;
    }

    public synchronized void setMinute(int value) {
        this.minute = value;
        setGetted(true);
    }

    private int second;

    public synchronized int getSecond() {
        return second;
    }

    public synchronized void setSecond(int value) {
        this.second = value;
        setGetted(true);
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

    private float xSpeed;

    public synchronized float getXSpeed() {
        return xSpeed;
    }

    public synchronized void setXSpeed(float value) {
        this.xSpeed = value;
        setGetted(true);
    }

    private float ySpeed;

    public synchronized float getYSpeed() {
        return ySpeed;
    }

    public synchronized void setYSpeed(float value) {
        this.ySpeed = value;
        setGetted(true);
    }

    private int gpsNum;

    public synchronized int getGpsNum() {
        return gpsNum;
    }

    public synchronized void setGpsNum(int value) {
        this.gpsNum = value;
        setGetted(true);
    }

    private float accuracy;

    public synchronized Float getAccuracy() {
        return accuracy;
    }

    public synchronized void setAccuracy(float value) {
        this.accuracy = value;
        setGetted(true);
    }

    private boolean gpsStatus;

    public synchronized boolean getGpsStatus() {
        return gpsStatus;
    }

    public synchronized void setGpsStatus(boolean value) {
        this.gpsStatus = value;
        setGetted(true);
    }
}
