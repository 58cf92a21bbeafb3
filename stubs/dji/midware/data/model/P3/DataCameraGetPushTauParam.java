// Stand-in for the drone SDK's internal class DataCameraGetPushTauParam (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.HashMap;
import java.util.Map;

/**
 * The thermal camera push; the metering type is kept per camera index. It holds the values the
 * push carried (one setter each; setting one marks the push as received).
 */
public class DataCameraGetPushTauParam extends dji.midware.data.manager.P3.DataBase {
    private static DataCameraGetPushTauParam instance;

    public static synchronized DataCameraGetPushTauParam getInstance() {
        if (instance == null) {
            instance = new DataCameraGetPushTauParam();
        }
        return instance;
    }

    private final Map<Integer, DataCameraTauParamThermometricEnable.ThermometricType> thermometricType = new HashMap<>();

    public synchronized DataCameraTauParamThermometricEnable.ThermometricType getThermometricType(int index) {
        return thermometricType.get(index);
    }

    public synchronized void setThermometricType(int index, DataCameraTauParamThermometricEnable.ThermometricType value) {
        thermometricType.put(index, value);
        setGetted(true);
    }

    private float thermometricTemp;

    public synchronized float getThermometricTemp() {
        return thermometricTemp;
    }

    public synchronized void setThermometricTemp(float value) {
        this.thermometricTemp = value;
        setGetted(true);
    }

    private float areaThermometricAverage;

    public synchronized float getAreaThermometricAverage() {
        return areaThermometricAverage;
    }

    public synchronized void setAreaThermometricAverage(float value) {
        this.areaThermometricAverage = value;
        setGetted(true);
    }

    private float areaThermometricMin;

    public synchronized float getAreaThermometricMin() {
        return areaThermometricMin;
    }

    public synchronized void setAreaThermometricMin(float value) {
        this.areaThermometricMin = value;
        setGetted(true);
    }

    private int areaThermometricMinX;

    public synchronized int getAreaThermometricMinX() {
        return areaThermometricMinX;
    }

    public synchronized void setAreaThermometricMinX(int value) {
        this.areaThermometricMinX = value;
        setGetted(true);
    }

    private int areaThermometricMinY;

    public synchronized int getAreaThermometricMinY() {
        return areaThermometricMinY;
    }

    public synchronized void setAreaThermometricMinY(int value) {
        this.areaThermometricMinY = value;
        setGetted(true);
    }

    private float areaThermometricMax;

    public synchronized float getAreaThermometricMax() {
        return areaThermometricMax;
    }

    public synchronized void setAreaThermometricMax(float value) {
        this.areaThermometricMax = value;
        setGetted(true);
    }

    private int areaThermometricMaxX;

    public synchronized int getAreaThermometricMaxX() {
        return areaThermometricMaxX;
    }

    public synchronized void setAreaThermometricMaxX(int value) {
        this.areaThermometricMaxX = value;
        setGetted(true);
    }

    private int areaThermometricMaxY;

    public synchronized int getAreaThermometricMaxY() {
        return areaThermometricMaxY;
    }

    public synchronized void setAreaThermometricMaxY(int value) {
        this.areaThermometricMaxY = value;
        setGetted(true);
    }

    private int atmosphereTemperature;

    public synchronized int getAtmosphereTemperature() {
        return atmosphereTemperature;
    }

    public synchronized void setAtmosphereTemperature(int value) {
        this.atmosphereTemperature = value;
        setGetted(true);
    }

    private int atmosphereTransmission;

    public synchronized int getAtmosphereTransmission() {
        return atmosphereTransmission;
    }

    public synchronized void setAtmosphereTransmission(int value) {
        this.atmosphereTransmission = value;
        setGetted(true);
    }

    private int backgroundTemperature;

    public synchronized int getBackgroundTemperature() {
        return backgroundTemperature;
    }

    public synchronized void setBackgroundTemperature(int value) {
        this.backgroundTemperature = value;
        setGetted(true);
    }

    private int targetEmissivity;

    public synchronized int getTargetEmissivity() {
        return targetEmissivity;
    }

    public synchronized void setTargetEmissivity(int value) {
        this.targetEmissivity = value;
        setGetted(true);
    }

    private int windowReflection;

    public synchronized int getWindowReflection() {
        return windowReflection;
    }

    public synchronized void setWindowReflection(int value) {
        this.windowReflection = value;
        setGetted(true);
    }

    private int windowReflectedTemperature;

    public synchronized int getWindowReflectedTemperature() {
        return windowReflectedTemperature;
    }

    public synchronized void setWindowReflectedTemperature(int value) {
        this.windowReflectedTemperature = value;
        setGetted(true);
    }

    private int windowTemperature;

    public synchronized int getWindowTemperature() {
        return windowTemperature;
    }

    public synchronized void setWindowTemperature(int value) {
        this.windowTemperature = value;
        setGetted(true);
    }

    private int windowTransmission;

    public synchronized int getWindowTransmission() {
        return windowTransmission;
    }

    public synchronized void setWindowTransmission(int value) {
        this.windowTransmission = value;
        setGetted(true);
    }
}
