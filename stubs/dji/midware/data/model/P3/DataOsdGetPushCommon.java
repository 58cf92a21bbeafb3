// Stand-in for the drone SDK's internal class DataOsdGetPushCommon (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The flight controller's common OSD push. It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public class DataOsdGetPushCommon extends dji.midware.data.manager.P3.DataBase {
    public enum BatteryType {
        NonSmart;
    }

    public enum DroneType {
        A2, A3, N3, NAZA, WKM, Unknown, ACEONE, Mammoth, NoFlyc, wm220;
    }

    public enum FLIGHT_ACTION {
        /** The stand-in's own name for "no automatic action" (what the stand-in aircraft reports). */
        NONE,
        OUTOF_CONTROL_GOHOME;
    }

    /** Flight-controller states. */
    public enum FLYC_STATE {
        Manula, Atti, Atti_CL, Atti_Hover, Atti_Limited, AttiLangding,
        AutoTakeoff, AssitedTakeoff, AutoLanding, GoHome, Hover, Joystick,
        GPS_Atti, GPS_Blake, GPS_CL, GPS_HomeLock, GPS_HotPoint, NaviGo,
        NaviMissionFollow, NaviSubMode_Pointing, NaviSubMode_Tracking, ClickGo, SPORT, NOVICE,
        TERRAIN_TRACKING, TRIPOD_GPS, TRACK_HEADLOCK;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }

    public enum GOHOME_STATUS {
        /** The stand-in's own name for "not going home" (what the stand-in aircraft reports). */
        STANDBY,
        ASCENDING;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }

    public enum IMU_INITFAIL_REASON {
        None, MonitorError, ColletingData, GyroDead, AcceDead, CompassDead,
        BarometerDead, BarometerNegative, BarometerNoiseTooLarge, CompassModTooLarge, CompassNoiseTooLarge, GyroBiasTooLarge,
        AcceBiasTooLarge, WaitingMcStationary, AcceMoveTooLarge, McHeaderMoved, McVirbrated;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }

        /** The constant whose value() is value; null if none. */
        public static IMU_INITFAIL_REASON find(int value) {
            for (IMU_INITFAIL_REASON v : values()) {
                if (v.value() == value) {
                    return v;
                }
            }
            return null;
        }
    }

    /** Why the motors did not start; None if they could. */
    public enum MotorStartFailedCause {
        None, CompassError, AssistantProtected, DeviceLocked, DistanceLimit, IMUNeedCalibration,
        IMUSNError, IMUWarning, CompassCalibrating, AttiError, NoviceProtected, BatteryCellError,
        BatteryCommuniteError, SeriouLowVoltage, SeriouLowPower, LowVoltage, TempureVolLow, SmartLowToLand,
        BatteryNotReady, SimulatorMode, PackMode, AttitudeAbNormal, UnActive, FlyForbiddenError,
        BiasError, EscError, ImuInitError, SystemUpgrade, SimulatorStarted, ImuingError,
        AttiAngleOver, GyroscopeError, AcceletorError, CompassFailed, BarometerError, BarometerNegative,
        CompassBig, GyroscopeBiasBig, AcceletorBiasBig, CompassNoiseBig, BarometerNoiseBig, InvalidSn,
        FLASH_OPERATING, GPS_DISCONNECT, SDCardException, IMUNoconnection, RCCalibration, RCCalibrationException,
        RCCalibrationUnfinished, RCCalibrationException2, RCCalibrationException3, AircraftTypeMismatch, FoundUnfinishedModule, CYRO_ABNORMAL,
        BARO_ABNORMAL, COMPASS_ABNORMAL, GPS_ABNORMAL, NS_ABNORMAL, TOPOLOGY_ABNORMAL, RC_NEED_CALI,
        INVALID_FLOAT, M600_BAT_TOO_LITTLE, M600_BAT_AUTH_ERR, M600_BAT_COMM_ERR, M600_BAT_DIF_VOLT_LARGE_1, M600_BAT_DIF_VOLT_LARGE_2,
        INVALID_VERSION, GIMBAL_GYRO_ABNORMAL, GIMBAL_ESC_PITCH_NON_DATA, GIMBAL_ESC_ROLL_NON_DATA, GIMBAL_ESC_YAW_NON_DATA, GIMBAL_FIRM_IS_UPDATING,
        GIMBAL_DISORDER, GIMBAL_PITCH_SHOCK, GIMBAL_ROLL_SHOCK, GIMBAL_YAW_SHOCK, IMUcCalibrationFinished, BatVersionError,
        RTK_BAD_SIGNAL, RTK_DEVIATION_ERROR, GIMBAL_IS_CALIBRATING, ESC_CALIBRATING, GPS_SIGN_INVALID, LOCK_BY_APP,
        START_FLY_HEIGHT_ERROR, ESC_VERSION_NOT_MATCH, IMU_ORI_NOT_MATCH, STOP_BY_APP, COMPASS_IMU_ORI_NOT_MATCH, ESC_ECHOING,
        OTHER;
    }

    /** The RC mode channel the flight controller reports, as its value. */
    public static final class RcModeChannel {
        private final int value;

        public RcModeChannel(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static DataOsdGetPushCommon instance;

    public static synchronized DataOsdGetPushCommon getInstance() {
        if (instance == null) {
            instance = new DataOsdGetPushCommon();
        }
        return instance;
    }

    private DroneType droneType;

    public synchronized DroneType getDroneType() {
        return droneType;
    }

    public synchronized void setDroneType(DroneType value) {
        this.droneType = value;
        setGetted(true);
    }

    private FLYC_STATE flycState;

    public synchronized FLYC_STATE getFlycState() {
        return flycState;
    }

    public synchronized void setFlycState(FLYC_STATE value) {
        this.flycState = value;
        setGetted(true);
    }

    private FLIGHT_ACTION flightAction;

    public synchronized FLIGHT_ACTION getFlightAction() {
        return flightAction;
    }

    public synchronized void setFlightAction(FLIGHT_ACTION value) {
        this.flightAction = value;
        setGetted(true);
    }

    private GOHOME_STATUS gohomeStatus;

    public synchronized GOHOME_STATUS getGohomeStatus() {
        return gohomeStatus;
    }

    public synchronized void setGohomeStatus(GOHOME_STATUS value) {
        this.gohomeStatus = value;
        setGetted(true);
    }

    private BatteryType batteryType;

    public synchronized BatteryType getBatteryType() {
        return batteryType;
    }

    public synchronized void setBatteryType(BatteryType value) {
        this.batteryType = value;
        setGetted(true);
    }

    private RcModeChannel modeChannel;

    public synchronized RcModeChannel getModeChannel() {
        return modeChannel;
    }

    public synchronized void setModeChannel(RcModeChannel value) {
        this.modeChannel = value;
        setGetted(true);
    }

    private IMU_INITFAIL_REASON imUinitFailReason = IMU_INITFAIL_REASON.None;

    public synchronized IMU_INITFAIL_REASON getIMUinitFailReason() {
        return imUinitFailReason;
    }

    public synchronized void setIMUinitFailReason(IMU_INITFAIL_REASON value) {
        this.imUinitFailReason = value;
        setGetted(true);
    }

    private MotorStartFailedCause motorStartCauseNoStartAction = MotorStartFailedCause.None;

    public synchronized MotorStartFailedCause getMotorStartCauseNoStartAction() {
        return motorStartCauseNoStartAction;
    }

    public synchronized void setMotorStartCauseNoStartAction(MotorStartFailedCause value) {
        this.motorStartCauseNoStartAction = value;
        setGetted(true);
    }

    private int flycVersion;

    public synchronized int getFlycVersion() {
        return flycVersion;
    }

    public synchronized void setFlycVersion(int value) {
        this.flycVersion = value;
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

    private int height;

    public synchronized int getHeight() {
        return height;
    }

    public synchronized void setHeight(int value) {
        this.height = value;
        setGetted(true);
    }

    private int xSpeed;

    public synchronized int getXSpeed() {
        return xSpeed;
    }

    public synchronized void setXSpeed(int value) {
        this.xSpeed = value;
        setGetted(true);
    }

    private int ySpeed;

    public synchronized int getYSpeed() {
        return ySpeed;
    }

    public synchronized void setYSpeed(int value) {
        this.ySpeed = value;
        setGetted(true);
    }

    private int zSpeed;

    public synchronized int getZSpeed() {
        return zSpeed;
    }

    public synchronized void setZSpeed(int value) {
        this.zSpeed = value;
        setGetted(true);
    }

    private int pitch;

    public synchronized int getPitch() {
        return pitch;
    }

    public synchronized void setPitch(int value) {
        this.pitch = value;
        setGetted(true);
    }

    private int roll;

    public synchronized int getRoll() {
        return roll;
    }

    public synchronized void setRoll(int value) {
        this.roll = value;
        setGetted(true);
    }

    private int yaw;

    public synchronized int getYaw() {
        return yaw;
    }

    public synchronized void setYaw(int value) {
        this.yaw = value;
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

    private int gpsLevel;

    public synchronized int getGpsLevel() {
        return gpsLevel;
    }

    public synchronized void setGpsLevel(int value) {
        this.gpsLevel = value;
        setGetted(true);
    }

    private int flyTime;

    public synchronized int getFlyTime() {
        return flyTime;
    }

    public synchronized void setFlyTime(int value) {
        this.flyTime = value;
        setGetted(true);
    }

    private int battery;

    public synchronized int getBattery() {
        return battery;
    }

    public synchronized void setBattery(int value) {
        this.battery = value;
        setGetted(true);
    }

    private int voltageWarning;

    public synchronized int getVoltageWarning() {
        return voltageWarning;
    }

    public synchronized void setVoltageWarning(int value) {
        this.voltageWarning = value;
        setGetted(true);
    }

    private int swaveHeight;

    public synchronized int getSwaveHeight() {
        return swaveHeight;
    }

    public synchronized void setSwaveHeight(int value) {
        this.swaveHeight = value;
        setGetted(true);
    }

    private int groundOrSky;

    public synchronized int groundOrSky() {
        return groundOrSky;
    }

    public synchronized void setGroundOrSky(int value) {
        this.groundOrSky = value;
        setGetted(true);
    }

    private boolean motorUp;

    public synchronized boolean isMotorUp() {
        return motorUp;
    }

    public synchronized void setMotorUp(boolean value) {
        this.motorUp = value;
        setGetted(true);
    }

    private boolean swaveWork;

    public synchronized boolean isSwaveWork() {
        return swaveWork;
    }

    public synchronized void setSwaveWork(boolean value) {
        this.swaveWork = value;
        setGetted(true);
    }

    private boolean visionUsed;

    public synchronized boolean isVisionUsed() {
        return visionUsed;
    }

    public synchronized void setVisionUsed(boolean value) {
        this.visionUsed = value;
        setGetted(true);
    }

    private boolean waveError;

    public synchronized boolean getWaveError() {
        return waveError;
    }

    public synchronized void setWaveError(boolean value) {
        this.waveError = value;
        setGetted(true);
    }

    private boolean compassError;

    public synchronized boolean getCompassError() {
        return compassError;
    }

    public synchronized void setCompassError(boolean value) {
        this.compassError = value;
        setGetted(true);
    }

    private boolean imuPreheatd;

    public synchronized boolean isImuPreheatd() {
        return imuPreheatd;
    }

    public synchronized void setImuPreheatd(boolean value) {
        this.imuPreheatd = value;
        setGetted(true);
    }

    private boolean imuInitError;

    public synchronized boolean isImuInitError() {
        return imuInitError;
    }

    public synchronized void setImuInitError(boolean value) {
        this.imuInitError = value;
        setGetted(true);
    }
}
