/*
 * Adapts a flight controller to a shared key-value cache and to pushed telemetry. Most getters,
 * setters and actions build a "FlightController" cache key and pass the request to DJISDKCache,
 * wrapping the user callback with the Util default callbacks. EventBus delivers pushed packets to
 * the subscriber methods on a background thread, and the same handlers are also called directly to
 * replay cached pushes. These handlers decode the packets into the shared FlightControllerState,
 * compass, landing gear and RTK objects, then post user callbacks through CallbackDispatcher. The
 * state callback fires only after the common, home and smart battery pushes have all arrived. A
 * gimbal behavior change completes when a mix-info push confirms it or when its completion tester
 * times out.
 */
package dji.sdk.flightcontroller;

import android.location.Location;

import dji.common.error.DJIError;
import dji.common.error.DJIFlightControllerError;
import dji.common.flightcontroller.Attitude;
import dji.common.flightcontroller.BatteryThresholdBehavior;
import dji.common.flightcontroller.CompassCalibrationState;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.ControlGimbalBehavior;
import dji.common.flightcontroller.ControlMode;
import dji.common.flightcontroller.FlightControlState;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.FlightOrientationMode;
import dji.common.flightcontroller.GPSSignalLevel;
import dji.common.flightcontroller.GoHomeAssessment;
import dji.common.flightcontroller.GoHomeExecutionState;
import dji.common.flightcontroller.IOMode;
import dji.common.flightcontroller.IOStateOnBoard;
import dji.common.flightcontroller.LandingGearMode;
import dji.common.flightcontroller.LandingGearState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.PowerStateOnBoard;
import dji.common.flightcontroller.RemoteControllerFlightMode;
import dji.common.flightcontroller.SmartRTHState;
import dji.common.flightcontroller.adsb.AirSenseAirplaneState;
import dji.common.flightcontroller.adsb.AirSenseDirection;
import dji.common.flightcontroller.adsb.AirSenseSystemInformation;
import dji.common.flightcontroller.adsb.AirSenseWarningLevel;
import dji.common.flightcontroller.imu.IMUState;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.common.util.LocationUtils;
import dji.internal.analytics.listener.ProductLifecycleListener;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.CompletionTester;
import dji.internal.util.ConnectivityUtil;
import dji.internal.util.Util;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataADSBGetPushWarning;
import dji.midware.data.model.P3.DataADSBGetPushWarning.FlightItem;
import dji.midware.data.model.P3.DataFlycGetPushBoardRecv;
import dji.midware.data.model.P3.DataFlycGetPushDeformStatus;
import dji.midware.data.model.P3.DataFlycGetPushParamsByHash;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataFlycSetGoHomeCommand;
import dji.midware.data.model.P3.DataOnboardGetPushMixInfo;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushCommon.FLIGHT_ACTION;
import dji.midware.data.model.P3.DataOsdGetPushCommon.FLYC_STATE;
import dji.midware.data.model.P3.DataOsdGetPushCommon.GOHOME_STATUS;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdk.base.BaseComponent;
import dji.sdk.battery.BatteryManager;
import dji.sdk.flightcontroller.rtk.RTK;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlightControllerBase extends FlightController implements BatteryManager.BatteryListener, DJIParamAccessListener {
    public static String TAG = "DJIFlightControllerBase";
    /**
     * Tolerance of 1e-7 degrees. computeAirplaneDirection uses it to treat two positions whose
     * latitude and longitude differences are both below it as the same point, which has no
     * direction.
     */
    private static double DEGREE_EPSILON = Math.pow(10.0, -7.0);
    /**
     * These values equal the literals mapFlightState writes into index 0 for the tracking,
     * pointing, sport, novice, terrain tracking, tripod and track-headlock states. 255 is the
     * value it starts with for both indexes.
     */
    private static final int MODE_TRACKING = 14;
    private static final int MODE_POINTING = 15;
    private static final int MODE_SPORT = 16;
    private static final int MODE_NOVICE = 17;
    private static final int MODE_TERRAIN_TRACKING = 18;
    private static final int MODE_RESERVED_19 = 19;
    private static final int MODE_RESERVED_20 = 20;
    private static final int MODE_TRIPOD = 21;
    private static final int MODE_TRACK_HEADLOCK = 22;
    private static final int MODE_INVALID = 255;
    /**
     * These values equal the base codes mapFlightState assigns: 0 manual, 1 attitude, 2 landing, 3
     * take-off, 4 go home, 5 joystick, 6 navigation, 7 click-go, with 8, 9 and 10 as the derived
     * attitude-hover and GPS codes.
     */
    private static final int CODE_MANUAL = 0;
    private static final int CODE_ATTI = 1;
    private static final int CODE_LANDING = 2;
    private static final int CODE_JOYSTICK = 5;
    private static final int CODE_ZERO = 0;
    private static final int CODE_ONE = 1;
    private static final int CODE_MANUAL_ALT = 0;
    private static final int CODE_ATTI_ALT = 1;
    private static final int CODE_LANDING_ALT = 2;
    private static final int CODE_TAKEOFF = 3;
    private static final int CODE_GO_HOME = 4;
    private static final int CODE_JOYSTICK_ALT = 5;
    private static final int CODE_NAVI = 6;
    private static final int CODE_CLICK_GO = 7;
    private static final int CODE_ATTI_HOVER = 8;
    private static final int CODE_GPS_NINE = 9;
    private static final int CODE_GPS_TEN = 10;
    protected String[] pendingKeys;
    protected IMUState imuState;
    protected ParamInfo startTempCaliParam;
    protected ParamInfo caliCountParam;
    /**
     * Wall-clock time in milliseconds of the last waypoint mission info push. The background
     * handler writes it and isVirtualStickControlModeAvailable reads it, with no locking.
     */
    private long lastMissionInfoTime;
    /**
     * Aircraft position from the latest common push. computeAirplaneDirection uses it as the point
     * whose direction is reported, and it stays null until the first such push is processed.
     */
    private LocationCoordinate3D referenceLocation;
    /**
     * Key in the shared completion-callback map under which a pending gimbal behavior tester is
     * stored. Both handleGimbalCompletion and the mix-info push handler look it up by this key.
     */
    private CompletionTester.KeyHolder gimbalBehaviorKeyHolder = new CompletionTester.KeyHolder("FLIGHT_CONTROLLER_CHECK_GIMBAL_BEHAVIOR",
            0);
    private ControlGimbalBehavior gimbalBehavior = ControlGimbalBehavior.UNKNOWN;
    /**
     * Checks whether the latest mix-info push reflects the gimbalBehavior field. That field must
     * therefore be assigned before a check can succeed.
     */
    private CompletionTester gimbalBehaviorTester = new CompletionTester(null, 3000, this.gimbalBehaviorKeyHolder) {
        @Override
        public boolean Verify() {
            // Every branch requires the mix-info push to have been received at least once, so
            // nothing verifies before the first one arrives.
            boolean z = false;
            if (gimbalBehavior == ControlGimbalBehavior.BOTH_MOVE) {
                if (DataOnboardGetPushMixInfo.getInstance().isGetted() && DataOnboardGetPushMixInfo.getInstance().isSimultaneousControlGimbal()) {
                    z = true;
                }
                return z;
            } else if (gimbalBehavior == ControlGimbalBehavior.ONLY_LEFT_MOVE) {
                if (DataOnboardGetPushMixInfo.getInstance().isGetted() && !DataOnboardGetPushMixInfo.getInstance().isSimultaneousControlGimbal() && DataOnboardGetPushMixInfo.getInstance().getMappedGimbal() == 0) {
                    z = true;
                }
                return z;
            } else if (gimbalBehavior != ControlGimbalBehavior.ONLY_RIGHT_MOVE) {
                return false;
            } else {
                if (DataOnboardGetPushMixInfo.getInstance().isGetted() && !DataOnboardGetPushMixInfo.getInstance().isSimultaneousControlGimbal() && DataOnboardGetPushMixInfo.getInstance().getMappedGimbal() == 1) {
                    z = true;
                }
                return z;
            }
        }
    };
    /**
     * Position captured for the home point. It follows the aircraft on every common push while
     * homeRecorded is false, and is frozen at the first push that reports the motors up.
     */
    private Location homeLocation = null;
    /**
     * True from the first common push with motors up until a push reports them down again.
     */
    private boolean homeRecorded = false;
    /**
     * stateGetted, homeGetted and smartBatteryGetted each mirror the isGetted flag of their push.
     * All three must be true before the state callback is posted.
     */
    private boolean stateGetted = false;
    private boolean homeGetted = false;
    /**
     * Protected hooks left for subclasses. sdkReady is not read or written anywhere in this class.
     */
    protected boolean sdkReady = false;
    protected boolean smartBatteryGetted = false;
    private boolean calibrationFinished = false;
    /**
     * Go-home state reported on the previous common push. It lets a move from GO_DOWN_TO_GROUND to
     * NOT_EXECUTING be reported once as COMPLETED.
     */
    private GoHomeExecutionState lastGoHomeState = GoHomeExecutionState.NOT_EXECUTING;
    /**
     * Last calibration step seen while the compass was calibrating. It lets the home push handler
     * tell a calibration that finished after the vertical step from one that stopped earlier.
     */
    private CompassCalibrationState lastCompassCalibrationState = CompassCalibrationState.NOT_CALIBRATING;
    /**
     * Key holders for pending take-off and cancel-take-off completions, built with the index
     * field. Each processed common push hands them to checkCompletionCallback.
     */
    private CompletionTester.KeyHolder takeOffKeyHolder = new CompletionTester.KeyHolder("FLIGHT_CONTROLLER_TAKE_OFF",
            index);
    private CompletionTester.KeyHolder cancelTakeOffKeyHolder = new CompletionTester.KeyHolder("FLIGHT_CONTROLLER_CANCEL_TAKE_OFF",
            index);
    private ParamInfo forearmLampParam;
    /**
     * Set when the home point altitude has been captured for the current home record. It prevents
     * later pushes from overwriting that altitude while the record stays set.
     */
    private boolean homeAltitudeRecorded = false;
    /**
     * Bridges cache updates of the "IMUState" key to the user IMU callback. It is only registered
     * while a callback is set, and updates with no data are dropped.
     */
    private DJIParamAccessListener imuStateListener = new DJIParamAccessListener() {
        @Override
        public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
            if (newValue != null && newValue.getData() != null) {
                IMUState imuState = (IMUState) newValue.getData();
                if (imuState.getSubIMUState() != null) {
                    // Each sub-IMU state is delivered before the aggregate state. The callback
                    // therefore sees the individual units first, then the combined one, for every
                    // update.
                    for (IMUState sub : imuState.getSubIMUState()) {
                        imuStateCallback.onUpdate(sub);
                    }
                }
                imuStateCallback.onUpdate(imuState);
            }
        }
    };

    /**
     * The order of setup matters: parameter infos and the state object come first, then a replay
     * of any cached common push, then submodules and listeners. EventBus pushes only start
     * arriving once every field they touch exists.
     */
    public FlightControllerBase() {
        this.forearmLampParam = ParamManager.read("g_config.misc_cfg.forearm_lamp_ctrl_0");
        // The state object is set before the replay below, because the common push handler writes
        // through currentState.
        setState(new FlightControllerState());
        this.startTempCaliParam = ParamManager.read("imu_app_temp_cali.start_flag_0");
        this.caliCountParam = ParamManager.read("imu_app_temp_cali.cali_cnt_0");
        // If a common push was already received before this object existed, process it now.
        // Otherwise the state stays empty until the next push arrives.
        if (DataOsdGetPushCommon.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataOsdGetPushCommon.getInstance());
        }
        // Subsystems are created before EventBus registration. The push handlers null-check
        // compass and landing gear, but this order lets the first delivered pushes reach them.
        initSubModules();
        BatteryManager.getInstance().addListener(this);
        // From here on, the subscriber methods below receive pushes on an EventBus background
        // thread, while user calls run on the caller thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Empty hooks for subclasses. onParamsHashPushed receives every parameter-hash push forwarded
     * by the matching subscriber.
     */
    protected void onPrepare() {
    }

    protected void onParamsHashPushed(DataFlycGetPushParamsByHash event) {
    }

    /**
     * A normal battery re-enables the go-home command. Any other battery status goes through
     * onBatteryStatusUpdate, which disables it and may start a return home.
     */
    @Override
    public void onBatteryChanged(BatteryManager.BatteryChangeEvent event) {
        if (BatteryManager.getInstance().isBatteryNormal()) {
            DataFlycSetGoHomeCommand.getInstance().setEnabled(true).send();
        } else {
            onBatteryStatusUpdate();
        }
    }

    /**
     * Disables the go-home command, then starts going home when the latest common push reports the
     * aircraft in the air. groundOrSky value 2 is the value setFlying treats as flying.
     */
    @Override
    public void onBatteryStatusUpdate() {
        DataFlycSetGoHomeCommand.getInstance().setEnabled(false).send();
        // startGoHome receives a null callback, so the outcome of this automatic return is not
        // reported to any caller.
        if (DataOsdGetPushCommon.getInstance().groundOrSky() == 2) {
            startGoHome(null);
        }
    }

    /**
     * After the callback is stored, the cached ADS-B warning push is replayed. The new callback
     * therefore gets the latest traffic picture without waiting for the next push.
     */
    @Override
    public void setASBInformationCallback(AirSenseSystemInformation.Callback callback) {
        super.setASBInformationCallback(callback);
        onEvent3BackgroundThread(DataADSBGetPushWarning.getInstance());
    }

    /**
     * Replays the cached common and home pushes so the new callback gets a state as soon as all
     * three gating flags are set. It still stays silent until the smart battery push has also been
     * seen.
     */
    @Override
    public void setStateCallback(FlightControllerState.Callback stateCallback) {
        super.setStateCallback(stateCallback);
        onEvent3BackgroundThread(DataOsdGetPushCommon.getInstance());
        onEvent3BackgroundThread(DataOsdGetPushHome.getInstance());
    }

    @Override
    public void cancelGoHome(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("CancelGoHome"), Util.getDefaultActionCallback(callback));
    }

    @Override
    public void cancelLanding(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("CancelAutoLanding"), Util.getDefaultActionCallback(callback));
    }

    @Override
    public void cancelTakeoff(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("CancelTakeOff"), Util.getDefaultActionCallback(callback));
    }

    @Override
    public void confirmLanding(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("confirmLanding"), Util.getDefaultActionCallback(callback));
    }

    @Override
    public void confirmSmartReturnToHomeRequest(final boolean userDecision, final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("ConfirmSmartReturnToHomeRequest"), Util.getDefaultActionCallback(callback), Boolean.valueOf(userDecision));
    }

    @Override
    public void getConnectionFailSafeBehavior(final CompletionCallbackWith<ConnectionFailSafeBehavior> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("FlightFailSafeOperation"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Reads only the value already held in the cache and does not query the aircraft. Missing data
     * or data of another type fails with COMMON_UNDEFINED.
     */
    @Override
    public void getControlGimbalBehavior(final CompletionCallbackWith<ControlGimbalBehavior> callback) {
        DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(buildFlightControllerKey("control_gimbal_behavior"));
        if (value != null && (value.getData() instanceof ControlGimbalBehavior)) {
            // Success is delivered directly on the caller's thread, while failure is posted
            // through CallbackDispatcher.
            callback.onSuccess((ControlGimbalBehavior) value.getData());
        } else {
            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNDEFINED);
        }
    }

    /**
     * Control mode is not supported at this level. Both getControlMode and setControlMode always
     * post COMMON_UNSUPPORTED.
     */
    @Override
    public void getControlMode(CompletionCallbackWith<ControlMode> completionCallback) {
        CallbackDispatcher.postCompletionFailure(completionCallback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getFirmwareVersion(final CompletionCallbackWith<String> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("FirmwareVersion"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getGoHomeHeightInMeters(final CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("GoHomeAltitude"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getHomeLocation(final CompletionCallbackWith<LocationCoordinate2D> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("HomeLocation"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Synchronous read of the cached "ImuCount" value, converted by ExtensionUtil.toInt.
     */
    @Override
    public int getIMUCount() {
        return ExtensionUtil.toInt(ExtensionUtil.getFlightControllerValue("ImuCount"));
    }

    @Override
    public void getLEDsEnabled(final CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("LEDsEnabled"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getLowBatteryWarningThreshold(final CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("LowBatteryWarningThreshold"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getMultipleFlightModeEnabled(CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("MultiModeOpen"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getNoviceModeEnabled(final CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("NoviceModeEnabled"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Valid ports are 0 to 4. A null port throws NullPointerException at intValue() before any
     * callback is called.
     */
    @Override
    public void getOnBoardIO(Integer port, CompletionCallbackWith<IOStateOnBoard> callback) {
        if (port.intValue() < 0 || port.intValue() >= 5) {
            CallbackDispatcher.postCompletionFailure(callback, DJIFlightControllerError.INVALID_PARAMETER);
        } else {
            // The port is appended to the key name, so port 3 reads "IOState_3".
            DJISDKCache.getInstance().getValue(buildFlightControllerKey("IOState_" + port), Util.getDefaultGetCallback(callback));
        }
    }

    @Override
    public void getOnBoardPowerState(CompletionCallbackWith<PowerStateOnBoard> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("PowerOnBoard"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getQuickSpinEnabled(final CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("QuickSpin"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Uses the cache's "Mode" key through KeyHelper. A result with no data fails with
     * COMMON_UNDEFINED instead of passing null to onSuccess.
     */
    @Override
    public void getRCSwitchFlightModeMapping(final CompletionCallbackWith<RemoteControllerFlightMode[]> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getFlightControllerKey("Mode"), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue paramValue) {
                if (paramValue == null || paramValue.getData() == null) {
                    CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNDEFINED);
                    return;
                }
                CallbackDispatcher.postCompletionSuccess(callback, (RemoteControllerFlightMode[]) paramValue.getData());
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void getSerialNumber(CompletionCallbackWith<String> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("SerialNumber"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getSeriousLowBatteryWarningThreshold(final CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("SeriousLowBatteryWarningThreshold"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getSmartReturnToHomeEnabled(CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("SmartReturnToHomeEnabled"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getTerrainFollowModeEnabled(final CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("TerrainFollowModeEnabled"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getTripodModeEnabled(CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("Tripod"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getVirtualStickModeEnabled(final CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(buildFlightControllerKey("VirtualStickControlModeEnabled"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Checks the arguments in this order: port 0 to 4, then a non-null state. Only then is the
     * "InitIo" action sent with both port and state.
     */
    @Override
    public void initOnBoardIO(Integer port, IOStateOnBoard state, CompletionCallback callback) {
        if (port.intValue() < 0 || port.intValue() >= 5) {
            CallbackDispatcher.postCompletionResult(callback, DJIFlightControllerError.INVALID_PARAMETER);
        } else if (state == null) {
            CallbackDispatcher.postCompletionResult(callback, DJIFlightControllerError.INVALID_PARAMETER);
        } else if (!IOMode.PWM.equals(state.getIoMode()) || (state.getDutyRatioOfPWM() <= 1000 && state.getDutyRatioOfPWM() >= 0)) {
            DJISDKCache.getInstance().performAction(buildFlightControllerKey("InitIo"), Util.getDefaultActionCallback(callback), port, state);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIFlightControllerError.INVALID_PARAMETER);
        }
    }

    @Override
    public boolean isConnected() {
        return ConnectivityUtil.isFlightControllerConnected;
    }

    /**
     * Synchronous support flag taken from the cache. The value is fetched up to three times, and
     * an absent entry or null data counts as not supported.
     */
    @Override
    public boolean isFlightAssistantSupported() {
        return (DJISDKCache.getInstance().getAvailableValue(buildFlightControllerKey("IntelligentFlightAssistantSupported")) == null || DJISDKCache.getInstance().getAvailableValue(buildFlightControllerKey("IntelligentFlightAssistantSupported")).getData() == null) ? false : ((Boolean) DJISDKCache.getInstance().getAvailableValue(buildFlightControllerKey("IntelligentFlightAssistantSupported")).getData()).booleanValue();
    }

    @Override
    public boolean isLandingGearMovable() {
        return (DJISDKCache.getInstance().getAvailableValue(buildFlightControllerKey("IsLandingGearMovable")) == null || DJISDKCache.getInstance().getAvailableValue(buildFlightControllerKey("IsLandingGearMovable")).getData() == null) ? false : ((Boolean) DJISDKCache.getInstance().getAvailableValue(buildFlightControllerKey("IsLandingGearMovable")).getData()).booleanValue();
    }

    @Override
    public boolean isOnboardSDKDeviceAvailable() {
        return (DJISDKCache.getInstance().getAvailableValue(buildFlightControllerKey("IsOnBoardSDKAvailable")) == null || DJISDKCache.getInstance().getAvailableValue(buildFlightControllerKey("IsOnBoardSDKAvailable")).getData() == null) ? false : ((Boolean) DJISDKCache.getInstance().getAvailableValue(buildFlightControllerKey("IsOnBoardSDKAvailable")).getData()).booleanValue();
    }

    @Override
    public boolean isRTKSupported() {
        return ExtensionUtil.toBoolean(ExtensionUtil.getFlightControllerValue("RtkSupported"));
    }

    /**
     * Besides the LocationUtils range check, an exactly zero latitude or longitude is rejected.
     * Such points never get a direction.
     */
    private boolean isValidCoordinate(double latitude, double longitude) {
        return LocationUtils.checkValidGPSCoordinate(latitude, longitude) && longitude != 0.0d && latitude != 0.0d;
    }

    /**
     * Returns false during hot point, navigation, mission-follow, home-lock or course-lock states.
     * Otherwise it needs two fresh waypoint mission info pushes and blocks the calling thread for
     * about 200 ms.
     */
    @Override
    public boolean isVirtualStickControlModeAvailable() {
        boolean z = false;
        FLYC_STATE state = DataOsdGetPushCommon.getInstance().getFlycState();
        // First requirement: a mission info push within the last 200 ms. For example, a push at
        // t=0 and a call at t=150 pass this check.
        if (state != FLYC_STATE.GPS_HotPoint && state != FLYC_STATE.NaviGo && state != FLYC_STATE.NaviMissionFollow && state != FLYC_STATE.GPS_HomeLock && state != FLYC_STATE.GPS_CL && state != FLYC_STATE.Atti_CL && System.currentTimeMillis() - this.lastMissionInfoTime <= 200) {
            try {
                // An interrupted sleep only prints the stack trace. The method then carries on to
                // the second check, and the interrupt flag stays cleared.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Second requirement: a new push must have arrived during the sleep. In the example
            // above, at t=350 a push after t=150 is needed, because the one at t=0 is now too old.
            if (System.currentTimeMillis() - this.lastMissionInfoTime < 200) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public void lockCourseUsingCurrentHeading(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("LockCourseUsingCurrentDirection"), Util.getDefaultActionCallback(callback));
    }

    /**
     * The compass is always created. RTK, flight assistant and landing gear exist only if the
     * cache reports support at construction time, so these fields can stay null.
     */
    private void initSubModules() {
        this.compass = new Compass();
        if (isRTKSupported()) {
            this.rtk = new RTK();
        }
        // RTK support is watched for changes, and onValueChange creates or drops the RTK instance
        // later. Flight assistant and landing gear are decided only once, here.
        DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getFlightControllerKey("RtkSupported"), this, false);
        if (isFlightAssistantSupported()) {
            this.flightAssistant = new FlightAssistant();
        }
        if (isLandingGearMovable()) {
            this.landingGear = new LandingGear();
        }
    }

    /**
     * Forwards every parameter-hash push to onParamsHashPushed, which does nothing unless a
     * subclass overrides it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataFlycGetPushParamsByHash event) {
        onParamsHashPushed(event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataFlycGetPushBoardRecv event) {
        // Empty payloads are dropped, and the raw bytes are handed to the onboard device callback
        // on the EventBus background thread rather than through CallbackDispatcher.
        if (event.getRecvData().length != 0 && this.onboardSDKDeviceDataCallback != null) {
            this.onboardSDKDeviceDataCallback.onReceive(event.getRecvData());
        }
    }

    /**
     * Ignored when the push is empty or no landing gear was created.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataFlycGetPushDeformStatus event) {
        if (event.getRecDataLen() != 0 && this.landingGear != null) {
            // While deform protection is active, the mode is reported as AUTO whatever mode the
            // push carries. The gear state is always taken from the push.
            if (event.isDeformProtected()) {
                this.landingGear.setMode(LandingGearMode.AUTO);
            } else {
                this.landingGear.setMode(LandingGearMode.find(event.getDeformMode().value()));
            }
            this.landingGear.setState(LandingGearState.find(event.getDeformStatus().value()));
        }
    }

    /**
     * Rebuilds the go-home assessment from each non-empty smart battery push and records whether
     * that push has been received, which is one of the three state-callback gates.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataFlycGetPushSmartBattery event) {
        if (event.getRecDataLen() != 0) {
            this.smartBatteryGetted = event.isGetted();
            // During auto landing the time needed to go home is reported as the landing time,
            // since the aircraft is already descending. In every other state it is the go-home
            // time from the push.
            int goHomeTime = DataOsdGetPushCommon.getInstance().getFlycState().equals(FLYC_STATE.AutoLanding) ? event.getLandTime() : event.getGoHomeTime();
            this.currentState.setGoHomeAssessment(new GoHomeAssessment.Builder()
                    .batteryPercentageNeededToGoHome(event.getGoHomeBattery())
                    .maxRadiusAircraftCanFlyAndGoHome(event.getSafeFlyRadius())
                    .remainingFlightTime(event.getUsefulTime())
                    .timeNeededToLandFromCurrentHeight(event.getLandTime()).timeNeededToGoHome(goHomeTime)
                    .batteryPercentageNeededToLandFromCurrentHeight(event.getLandBattery())
                    .smartRTHState(SmartRTHState.getSmartRTHStateFromBattery(event))
                    .smartRTHCountdown(event.getGoHomeCountDown()).build());
        }
    }

    /**
     * Records only the arrival time. isVirtualStickControlModeAvailable uses how recent it is as
     * its availability signal.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataFlycGetPushWayPointMissionInfo event) {
        this.lastMissionInfoTime = System.currentTimeMillis();
    }

    /**
     * Converts a traffic warning push into per-airplane states, each with the direction of the
     * aircraft as seen from that airplane, then posts them with the overall warning level.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataADSBGetPushWarning event) {
        final AirSenseWarningLevel level = AirSenseWarningLevel.find(event.getWarningType());
        ArrayList<FlightItem> items = event.getList();
        int itemCount = items.size();
        // Sized to the item count, so an empty list yields a zero-length array rather than null.
        AirSenseAirplaneState[] states = new AirSenseAirplaneState[itemCount];
        if (itemCount > 0) {
            List<AirSenseAirplaneState> stateList = new ArrayList();
            Iterator<FlightItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                FlightItem flightItem = (FlightItem) iterator.next();
                // Direction is computed against referenceLocation. Before any common push, or when
                // either position is invalid, it is UNKNOWN.
                AirSenseDirection relativeDirection = computeAirplaneDirection(flightItem.latitude, flightItem.longitude);
                stateList.add(new AirSenseAirplaneState.Builder().code(flightItem.ICAOAddress).warningLevel(AirSenseWarningLevel.find(flightItem.warningLevel)).relativeDirection(relativeDirection).heading(flightItem.heading).distance(flightItem.distance).build());
            }
            // The list has exactly itemCount elements, so toArray fills the pre-sized array in
            // place.
            states = (AirSenseAirplaneState[]) stateList.toArray(states);
        }
        if (this.adsbInfoCallback != null) {
            final AirSenseAirplaneState[] finalStates = states;
            // The conversion runs even without a callback. Only the delivery is skipped, and the
            // array is captured in a final local for the posted runnable.
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    // The callback is read again when the runnable runs, because it may have been
                    // cleared between posting and running.
                    final AirSenseSystemInformation.Callback callback = FlightControllerBase.this.adsbInfoCallback;
                    if (callback != null) {
                        callback.onUpdate(new AirSenseSystemInformation(level, finalStates));
                    }
                }
            });
        }
    }

    /**
     * Main telemetry handler. It updates compass error and heading, go-home progress, position,
     * velocity, attitude, battery warnings and flight mode in currentState. It then pulls any
     * missing home or battery data and posts the state callback once all gates are open.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataOsdGetPushCommon event) {
        // Empty pushes are ignored entirely, including the completion checks and the lifecycle
        // notification at the end.
        if (event.getRecDataLen() != 0) {
            this.stateGetted = event.isGetted();
            if (event.getCompassError()) {
                if (this.compass != null) {
                    this.compass.setHasError(true);
                }
            } else if (this.compass != null) {
                this.compass.setHasError(false);
            }
            // Reads the flight state from the shared push instance, not from the event argument.
            // Only index 0 of the result is used in this method.
            int[] flightMode = mapFlightState(DataOsdGetPushCommon.getInstance().getFlycState(), DataOsdGetPushCommon.getInstance().isVisionUsed());
            // Failsafe counts as enabled only while the flight action is out-of-control go-home.
            // The IMU counts as preheating whenever the push says it is not yet preheated.
            this.currentState.setFailsafeEnabled(event.getFlightAction().equals(FLIGHT_ACTION.OUTOF_CONTROL_GOHOME));
            this.currentState.setIMUPreheating(!event.isImuPreheatd());
            this.currentState.setVisionPositioningSensorBeingUsed(event.isVisionUsed());
            this.currentState.setDoesUltrasonicHaveError(event.getWaveError());
            this.currentState.setFlightTimeInSeconds(event.getFlyTime());
            // Code 2 is the landing code from mapFlightState, so any landing state reports
            // GO_DOWN_TO_GROUND whatever go-home status the push carries. An ascending status maps
            // to GO_UP_TO_HEIGHT, and any other status is looked up by value.
            if (flightMode[0] == 2) {
                this.currentState.setGoHomeExecutionState(GoHomeExecutionState.GO_DOWN_TO_GROUND);
            } else if (event.getGohomeStatus().equals(GOHOME_STATUS.ASCENDING)) {
                this.currentState.setGoHomeExecutionState(GoHomeExecutionState.GO_UP_TO_HEIGHT);
            } else {
                this.currentState.setGoHomeExecutionState(GoHomeExecutionState.find(event.getGohomeStatus().value()));
            }
            // AUTO_FLY_TO_HOME_POINT is trusted only while the mapped mode is landing (2) or go
            // home (4). In any other mode it is downgraded to NOT_EXECUTING.
            if ((flightMode[0] != 2 && flightMode[0] != 4) && this.currentState.getGoHomeExecutionState().equals(GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT)) {
                this.currentState.setGoHomeExecutionState(GoHomeExecutionState.NOT_EXECUTING);
            }
            // The first NOT_EXECUTING after GO_DOWN_TO_GROUND becomes COMPLETED. On the next push
            // the previous state is COMPLETED, so NOT_EXECUTING is reported as is. COMPLETED
            // therefore appears for one push only.
            if (this.lastGoHomeState.equals(GoHomeExecutionState.GO_DOWN_TO_GROUND) && this.currentState.getGoHomeExecutionState().equals(GoHomeExecutionState.NOT_EXECUTING)) {
                this.currentState.setGoHomeExecutionState(GoHomeExecutionState.COMPLETED);
            }
            // This must run after all the adjustments above, so the next push compares against the
            // state actually reported.
            this.lastGoHomeState = this.currentState.getGoHomeExecutionState();
            this.currentState.setSatelliteCount(event.getGpsNum());
            // A zero latitude or longitude is reported as NaN, marking a missing fix. Height is in
            // tenths of a meter, so 1234 becomes 123.4 m.
            double latitude = event.getLatitude() == 0.0d ? Double.NaN : event.getLatitude();
            double longitude = event.getLongitude() == 0.0d ? Double.NaN : event.getLongitude();
            this.currentState.setAircraftLocation(new LocationCoordinate3D(latitude, longitude, ((float) event.getHeight()) / 10.0f));
            // Keeps this location for the ADS-B direction calculation, which runs on its own push.
            this.referenceLocation = this.currentState.getAircraftLocation();
            this.currentState.setGoingHome(event.getFlycState().equals(FLYC_STATE.GoHome) || event.getFlycState().equals(FLYC_STATE.AutoLanding));
            this.currentState.setMotorsOn(event.isMotorUp());
            this.currentState.setVelocityX(((float) event.getXSpeed()) / 10.0f);
            this.currentState.setVelocityY(((float) event.getYSpeed()) / 10.0f);
            this.currentState.setVelocityZ(((float) event.getZSpeed()) / 10.0f);
            this.currentState.setGPSSignalLevel(GPSSignalLevel.find(event.getGpsLevel()));
            int warnValue = event.getVoltageWarning();
            this.currentState.setBatteryThresholdBehavior(BatteryThresholdBehavior.find(warnValue));
            // Warning levels build on each other: 1 sets only the low flag, while 2 or more sets
            // both the low and the serious flag.
            this.currentState.setLowerThanBatteryWarningThreshold(warnValue > 0);
            this.currentState.setLowerThanSeriousBatteryWarningThreshold(warnValue > 1);
            // Pitch, roll, yaw and velocities all arrive in tenths, so a yaw of 905 gives 90.5
            // degrees.
            this.currentState.setFlying(event.groundOrSky() == 2);
            this.currentState.setAttitude(new Attitude(((double) event.getPitch()) / 10.0d, ((double) event.getRoll()) / 10.0d, ((double) event.getYaw()) / 10.0d));
            // The head direction divides yaw by 10 without the float cast used for attitude and
            // compass, so it truncates if yaw is an integer type: 905 gives 90.
            this.currentState.setAircraftHeadDirection(event.getYaw() / 10);
            if (this.compass != null) {
                this.compass.setHeading(((float) event.getYaw()) / 10.0f);
            }
            this.currentState.setFlightMode(FlightMode.find(event.getFlycState().value()));
            // The litchiC product type always reports the ultrasonic sensor as unused. The
            // ultrasonic height below still follows isSwaveWork for every product.
            if (DJIProductManager.getInstance().getProductType().equals(ProductType.litchiC)) {
                this.currentState.setUltrasonicBeingUsed(false);
            } else {
                this.currentState.setUltrasonicBeingUsed(event.isSwaveWork());
            }
            // Ultrasonic height is in tenths of a meter and is forced to 0 while the sensor is not
            // working.
            if (event.isSwaveWork()) {
                this.currentState.setUltrasonicHeightInMeters(((float) event.getSwaveHeight()) * 0.1f);
            } else {
                this.currentState.setUltrasonicHeightInMeters(0.0f);
            }
            this.currentState.setFlightModeString(FlightControlState.find(flightMode[0]).name());
            // While the home point is not recorded, the home location tracks the aircraft on each
            // push.
            if (!this.homeRecorded) {
                this.homeLocation = new Location("Home Point");
                this.homeLocation.setLatitude(event.getLatitude());
                this.homeLocation.setLongitude(event.getLongitude());
            }
            // When the motors come up, the position is frozen as home and homeRecorded is set.
            // Turning the motors off clears the flag, so the next start records a new point.
            if (event.isMotorUp()) {
                if (!this.homeRecorded) {
                    this.homeLocation = new Location("Home Point");
                    this.homeLocation.setLatitude(event.getLatitude());
                    this.homeLocation.setLongitude(event.getLongitude());
                    this.homeRecorded = true;
                }
            } else {
                this.homeRecorded = false;
            }
            // Fills the other two callback gates from cached pushes if they were received before
            // this handler caught up. Without this, the callback could wait for the next home or
            // battery push.
            if (!this.homeGetted && DataOsdGetPushHome.getInstance().isGetted()) {
                onEvent3BackgroundThread(DataOsdGetPushHome.getInstance());
            }
            if (!this.smartBatteryGetted && DataFlycGetPushSmartBattery.getInstance().isGetted()) {
                onEvent3BackgroundThread(DataFlycGetPushSmartBattery.getInstance());
            }
            // Nothing is posted until the state, home and smart battery pushes have all been seen
            // at least once.
            if (this.stateCallback != null && this.stateGetted && this.homeGetted && this.smartBatteryGetted) {
                CallbackDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is re-read inside the runnable so a callback cleared after
                        // posting is not called.
                        final FlightControllerState.Callback callback = FlightControllerBase.this.stateCallback;
                        if (callback != null) {
                            callback.onUpdate(FlightControllerBase.this.getState());
                        }
                    }
                });
            }
            // After the state fields are updated, the pending cancel-take-off and take-off key
            // holders are checked on every non-empty push.
            checkCompletionCallback(this.cancelTakeOffKeyHolder);
            checkCompletionCallback(this.takeOffKeyHolder);
            // Notifies the lifecycle listener with the updated state object on every non-empty
            // push.
            ProductLifecycleListener.getInstance().flightControllerStateChanged(this.currentState);
        }
    }

    // Maps the pushed flight controller state to a flight control state code (index 0) and a sub-mode (index 1).
    private int[] mapFlightState(FLYC_STATE flycState, boolean isVisionUsed) {
        // Both entries start at 255, so a state that matches no branch yields 255 at index 0. Only
        // the course-lock, home-lock and hot-point states set index 1, to 0, 1 or 2.
        int[] flightMode = new int[]{255, 255};
        // The RC params instance is fetched up front and only consulted in the final adjustment.
        DataRcGetPushParams instance = DataRcGetPushParams.getInstance();
        if (FLYC_STATE.Manula == flycState) {
            flightMode[0] = 0;
        } else if (FLYC_STATE.Atti == flycState) {
            flightMode[0] = 1;
        } else if (FLYC_STATE.Atti_CL == flycState) {
            flightMode[0] = 1;
            flightMode[1] = 0;
        } else if (FLYC_STATE.Atti_Hover == flycState) {
            flightMode[0] = 1;
        } else if (FLYC_STATE.Atti_Limited == flycState) {
            flightMode[0] = 1;
        } else if (FLYC_STATE.AttiLangding == flycState) {
            flightMode[0] = 2;
        } else if (FLYC_STATE.AutoLanding == flycState) {
            flightMode[0] = 2;
        } else if (FLYC_STATE.AssitedTakeoff == flycState) {
            flightMode[0] = 3;
        } else if (FLYC_STATE.AutoTakeoff == flycState) {
            flightMode[0] = 3;
        } else if (FLYC_STATE.GoHome == flycState) {
            flightMode[0] = 4;
        } else if (FLYC_STATE.GPS_Atti == flycState) {
            flightMode[0] = 10;
        } else if (FLYC_STATE.GPS_Blake == flycState) {
            flightMode[0] = 10;
        } else if (FLYC_STATE.GPS_CL == flycState) {
            flightMode[0] = 10;
            flightMode[1] = 0;
        } else if (FLYC_STATE.GPS_HomeLock == flycState) {
            flightMode[0] = 10;
            flightMode[1] = 1;
        } else if (FLYC_STATE.GPS_HotPoint == flycState) {
            flightMode[0] = 10;
            flightMode[1] = 2;
        } else if (FLYC_STATE.Hover == flycState) {
            flightMode[0] = 10;
        } else if (FLYC_STATE.Joystick == flycState) {
            flightMode[0] = 5;
        } else if (FLYC_STATE.NaviGo == flycState) {
            flightMode[0] = 6;
        } else if (FLYC_STATE.ClickGo == flycState) {
            flightMode[0] = 7;
        } else if (FLYC_STATE.NaviSubMode_Tracking == flycState) {
            flightMode[0] = 14;
        } else if (FLYC_STATE.NaviSubMode_Pointing == flycState) {
            flightMode[0] = 15;
        } else if (FLYC_STATE.SPORT == flycState) {
            flightMode[0] = 16;
        } else if (FLYC_STATE.NOVICE == flycState) {
            flightMode[0] = 17;
        } else if (FLYC_STATE.TERRAIN_TRACKING == flycState) {
            flightMode[0] = 18;
        } else if (FLYC_STATE.TRIPOD_GPS == flycState) {
            flightMode[0] = 21;
        } else if (FLYC_STATE.TRACK_HEADLOCK == flycState) {
            flightMode[0] = 22;
        }
        // GPS code 10 becomes 9 when vision positioning is in use.
        if (flightMode[0] == 10) {
            if (isVisionUsed) {
                flightMode[0] = 9;
            }
        } else if (flightMode[0] == 1) {
            int channel = DataOsdGetPushCommon.getInstance().getModeChannel().value();
            if (!DataOsdGetPushHome.getInstance().isMultipleModeOpen() || channel == 0 || channel == 2) {
                flightMode[0] = 8;
            }
        }
        // If the RC mode byte is 2, codes 8, 9 and 10 are shifted by 3 to 11, 12 and 13. For
        // example, GPS_Atti with vision in use goes 10 to 9 to 12. Other codes are never shifted.
        if ((flightMode[0] == 10 || flightMode[0] == 8 || flightMode[0] == 9) && instance.getMode() == (byte) 2) {
            flightMode[0] = flightMode[0] + 3;
        }
        return flightMode;
    }

    // Compass direction of the reference location as seen from the given airplane position.
    private AirSenseDirection computeAirplaneDirection(double latitude, double longitude) {
        LocationCoordinate2D loc = new LocationCoordinate2D(latitude, longitude);
        AirSenseDirection direction = AirSenseDirection.UNKNOWN;
        // The direction is UNKNOWN when no aircraft position is known yet or either position fails
        // isValidCoordinate.
        if (this.referenceLocation == null || !isValidCoordinate(latitude, longitude) || !isValidCoordinate(this.referenceLocation.getLatitude(), this.referenceLocation.getLongitude())) {
            return direction;
        }
        // Deltas run from the airplane to the aircraft. A positive dx means the aircraft lies east
        // of the airplane, and a positive dy means north.
        double dx = this.referenceLocation.getLongitude() - loc.getLongitude();
        double dy = this.referenceLocation.getLatitude() - loc.getLatitude();
        // Longitude wraps at the antimeridian. An airplane at 179.9 and an aircraft at -179.9
        // gives dx -359.8, corrected to +0.2, which is a little east.
        if (dx < -180.0d) {
            dx += 360.0d;
        } else if (dx > 180.0d) {
            dx -= 360.0d;
        }
        // The positions are treated as identical, and no direction is reported.
        if (Math.abs(dx) < DEGREE_EPSILON && Math.abs(dy) < DEGREE_EPSILON) {
            return direction;
        }
        // acos of the north component over the distance gives 0 to 180 degrees from north. For dx
        // = dy = 0.001 it gives 45.
        double angle = LocationUtils.radianToDegree(Math.acos(dy / Math.sqrt((dx * dx) + (dy * dy))));
        // An eastward dx makes the angle negative. The dx = dy = 0.001 example becomes -45, which
        // falls in the north-east band below.
        if (dx > 0.0d) {
            angle *= -1.0d;
        }
        // The bands are 45 degrees wide and centred on each compass point. Negative angles cover
        // the eastern half and positive angles the western half, with south covering both ends
        // near ±180.
        if (-22.5d < angle && angle <= 22.5d) {
            return AirSenseDirection.NORTH;
        }
        if (-67.5d < angle && angle <= -22.5d) {
            return AirSenseDirection.NORTH_EAST;
        }
        if (-112.5d < angle && angle <= -67.5d) {
            return AirSenseDirection.EAST;
        }
        if (-157.5d < angle && angle <= -112.5d) {
            return AirSenseDirection.SOUTH_EAST;
        }
        if ((-180.0d <= angle && angle <= -157.5d) || (157.5d < angle && angle <= 180.0d)) {
            return AirSenseDirection.SOUTH;
        }
        if (112.5d < angle && angle <= 157.5d) {
            return AirSenseDirection.SOUTH_WEST;
        }
        if (67.5d < angle && angle <= 112.5d) {
            return AirSenseDirection.WEST;
        }
        // The only range left is above 22.5 and up to 67.5, which is north-west. Any angle outside
        // that range, such as NaN, falls back to UNKNOWN.
        if (22.5d >= angle || angle > 67.5d) {
            return direction;
        }
        return AirSenseDirection.NORTH_WEST;
    }

    /**
     * Updates compass calibration progress, home location and altitude, go-home height,
     * orientation mode and flight-limit flags from each non-empty home push. It also sets the home
     * gate for the state callback.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataOsdGetPushHome event) {
        // Empty pushes are ignored, so homeGetted keeps its previous value.
        if (event.getRecDataLen() != 0) {
            this.homeGetted = event.isGetted();
            if (this.compass != null) {
                this.compass.setCalibration(event.isCompassCeleing());
                // While calibrating, the current step is published and remembered, and
                // calibrationFinished is reset so that a later stop is examined once.
                if (event.isCompassCeleing()) {
                    this.compass.setCalibrationState(CompassCalibrationState.find(event.getCompassCeleStatus()));
                    this.lastCompassCalibrationState = CompassCalibrationState.find(event.getCompassCeleStatus());
                    this.calibrationFinished = false;
                } else {
                    this.compass.setCalibrationState(CompassCalibrationState.NOT_CALIBRATING);
                    // SUCCESSFUL is published for one push, and only when calibration stops after
                    // reaching the vertical step. For example, VERTICAL then not-calibrating gives
                    // SUCCESSFUL, and the following push gives NOT_CALIBRATING. Stopping from any
                    // other step gives NOT_CALIBRATING straight away.
                    if (!this.calibrationFinished && this.lastCompassCalibrationState.equals(CompassCalibrationState.VERTICAL)) {
                        this.compass.setCalibrationState(CompassCalibrationState.SUCCESSFUL);
                    }
                    this.calibrationFinished = true;
                    this.lastCompassCalibrationState = CompassCalibrationState.NOT_CALIBRATING;
                }
            }
            this.currentState.setGoHomeHeight(event.getGoHomeHeight());
            // Latitude outside -90 to 90 or longitude outside -180 to 180 is reported as NaN.
            // In-range values, including zero, pass through unchanged.
            this.currentState.setHomeLocation(new LocationCoordinate2D(event.getLatitude() > 90.0d || event.getLatitude() < -90.0d ? Double.NaN : event.getLatitude(), event.getLongitude() > 180.0d || event.getLongitude() < -180.0d ? Double.NaN : event.getLongitude()));
            this.currentState.setHomeLocationSet(event.isHomeRecord());
            if (event.isHomeRecord()) {
                // The home altitude comes from the latest common push height, in tenths of a
                // meter, captured once per home record. When the record is cleared it becomes NaN
                // and is captured again at the next record.
                if (!this.homeAltitudeRecorded) {
                    this.currentState.setHomePointAltitude(((float) DataOsdGetPushCommon.getInstance().getHeight()) / 10.0f);
                    this.homeAltitudeRecorded = true;
                }
            } else {
                this.currentState.setHomePointAltitude(Float.NaN);
                this.homeAltitudeRecorded = false;
            }
            // When IOC is disabled the orientation mode is always AIRCRAFT_HEADING, whatever IOC
            // mode the push carries.
            this.currentState.setOrientationMode(event.isIOCEnabled() ? FlightOrientationMode.find(event.getIOCMode().value()) : FlightOrientationMode.AIRCRAFT_HEADING);
            this.currentState.setMultipModeOpen(event.isMultipleModeOpen());
            this.currentState.setHasReachedMaxFlightRadius(event.isReatchLimitDistance());
            this.currentState.setHasReachedMaxFlightHeight(event.isReatchLimitHeight());
        }
    }

    /**
     * Listens only for "RtkSupported". A change creates a new RTK instance when the value is true,
     * and drops the instance when it is false or missing.
     */
    @Override
    public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        if (key != null && key.getName().equals("RtkSupported")) {
            if (newValue == null || newValue.getData() == null) {
                this.rtk = null;
            } else if (ExtensionUtil.toBoolean(newValue.getData())) {
                this.rtk = new RTK();
            } else {
                this.rtk = null;
            }
        }
    }

    /**
     * Completes a pending gimbal behavior change as soon as a mix-info push matches the requested
     * behavior.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataOnboardGetPushMixInfo event) {
        // The shared completion map is keyed by gimbalBehaviorKeyHolder, so an entry exists only
        // while handleGimbalCompletion is waiting.
        if (event.isGetted() && this.gimbalBehaviorKeyHolder != null && BaseComponent.getCompletionCallbackHashMap().containsKey(this.gimbalBehaviorKeyHolder)) {
            CompletionTester gimbalBehaviorTester = (CompletionTester) BaseComponent.getCompletionCallbackHashMap().get(this.gimbalBehaviorKeyHolder);
            // If the push does not match yet, the entry stays in the map and a later push or the
            // timeout decides the outcome.
            if (gimbalBehaviorTester.Verify()) {
                CallbackDispatcher.postCompletionResult(gimbalBehaviorTester.completionCallback, null);
                BaseComponent.getCompletionCallbackHashMap().remove(this.gimbalBehaviorKeyHolder);
                // The pending timeout message for this tester is cancelled after removal, so the
                // callback is not also called with a timeout.
                this.handler.removeMessages(0, gimbalBehaviorTester);
            }
        }
    }

    /**
     * Sends the raw bytes through the "SendDataToOnboardSDKDevice" action, with no length or null
     * check here.
     */
    @Override
    public void sendDataToOnboardSDKDevice(byte[] data, final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("SendDataToOnboardSDKDevice"), Util.getDefaultActionCallback(callback), data);
    }

    /**
     * Each packet is sent with the vertical, roll-pitch and yaw control modes, the coordinate
     * system and the advanced-mode flag held at send time. A mode change applies from the next
     * packet on.
     */
    @Override
    public void sendVirtualStickFlightControlData(FlightControlData flightControlData, final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("SendVirtualStickFlightControlData"), Util.getDefaultActionCallback(callback), flightControlData, this.verticalControlMode, this.rollPitchControlMode, this.yawControlMode, this.rollPitchCoordinateSystem, Boolean.valueOf(this.virtualStickAdvancedModeEnabled));
    }

    @Override
    public void setAutoQuickSpinEnabled(boolean enabled, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("QuickSpin"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setConnectionFailSafeBehavior(ConnectionFailSafeBehavior behavior, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("FlightFailSafeOperation"), behavior, Util.getDefaultSetCallback(callback));
    }

    /**
     * UNKNOWN is rejected because the tester can never verify it. Any other value is stored first,
     * so the tester checks against the new target.
     */
    @Override
    public void setControlGimbalBehavior(ControlGimbalBehavior behavior, final CompletionCallback callback) {
        if (behavior == ControlGimbalBehavior.UNKNOWN) {
            CallbackDispatcher.postCompletionResult(callback, DJIFlightControllerError.INVALID_PARAMETER);
            return;
        }
        this.gimbalBehavior = behavior;
        // The cache write gets a null callback. The user callback is completed by
        // handleGimbalCompletion instead, once the push confirms the change.
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("control_gimbal_behavior"), behavior, null);
        handleGimbalCompletion(callback);
    }

    // Completes immediately when the pushed mix info already matches, otherwise waits for it until the tester times out.
    private void handleGimbalCompletion(final CompletionCallback callback) {
        // A null callback means no completion tracking at all, and the value is just written.
        if (callback != null) {
            if (this.gimbalBehaviorTester != null) {
                this.gimbalBehaviorTester.addCallback(callback);
                // If the latest mix-info push already matches, the callback succeeds at once and
                // no timer is started.
                if (this.gimbalBehaviorTester.Verify()) {
                    BaseComponent.getCompletionCallbackHashMap().remove(this.gimbalBehaviorKeyHolder);
                    CallbackDispatcher.postCompletionResult(callback, null);
                    return;
                }
                // Otherwise the tester is parked in the shared map, where the mix-info push
                // handler looks for it, and its timeout is started.
                BaseComponent.getCompletionCallbackHashMap().put(this.gimbalBehaviorKeyHolder, this.gimbalBehaviorTester);
                startCounting((CompletionTester) BaseComponent.getCompletionCallbackHashMap().get(this.gimbalBehaviorKeyHolder));
                return;
            }
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNDEFINED);
        }
    }

    @Override
    public void setControlMode(ControlMode mode, CompletionCallback completionCallback) {
        CallbackDispatcher.postCompletionResult(completionCallback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setFlightOrientationMode(FlightOrientationMode mode, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("IocMode"), mode, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setGoHomeHeightInMeters(int height, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("GoHomeAltitude"), Integer.valueOf(height), Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setHomeLocation(LocationCoordinate2D coordinate, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("HomeLocation"), coordinate, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setHomeLocationUsingAircraftCurrentLocation(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("HomeLocationUsingCurrentAircraftLocation"), Util.getDefaultActionCallback(callback));
    }

    /**
     * A non-null callback starts the cache listener on "IMUState". A null callback stops the
     * listener first and then clears the field.
     */
    @Override
    public void setIMUStateCallback(IMUState.Callback imuStateCallback) {
        if (imuStateCallback != null) {
            this.imuStateCallback = imuStateCallback;
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getFlightControllerKey("IMUState"), this.imuStateListener, true);
            return;
        }
        DJISDKCache.getInstance().stopListening(this.imuStateListener);
        this.imuStateCallback = null;
    }

    @Override
    public void setLEDsEnabled(boolean enabled, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("LEDsEnabled"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setLowBatteryWarningThreshold(int value, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("LowBatteryWarningThreshold"), value, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setMultipleFlightModeEnabled(boolean enabled, CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("MultiModeOpen"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setNoviceModeEnabled(boolean enabled, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("NoviceModeEnabled"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    /**
     * Uses the same argument checks as initOnBoardIO, but writes the state to the port's
     * "IOState_" key instead of running an action.
     */
    @Override
    public void setOnBoardIO(Integer port, IOStateOnBoard state, CompletionCallback callback) {
        if (port.intValue() < 0 || port.intValue() >= 5) {
            CallbackDispatcher.postCompletionResult(callback, DJIFlightControllerError.INVALID_PARAMETER);
        } else if (state == null) {
            CallbackDispatcher.postCompletionResult(callback, DJIFlightControllerError.INVALID_PARAMETER);
        } else if (!IOMode.PWM.equals(state.getIoMode()) || (state.getDutyRatioOfPWM() <= 1000 && state.getDutyRatioOfPWM() >= 0)) {
            DJISDKCache.getInstance().setValue(buildFlightControllerKey("IOState_" + port), state, Util.getDefaultSetCallback(callback));
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIFlightControllerError.INVALID_PARAMETER);
        }
    }

    @Override
    public void setOnBoardPowerState(PowerStateOnBoard state, CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("PowerOnBoard"), state, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setSeriousLowBatteryWarningThreshold(int value, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("SeriousLowBatteryWarningThreshold"), value, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setSmartReturnToHomeEnabled(boolean enabled, CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("SmartReturnToHomeEnabled"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setTerrainFollowModeEnabled(Boolean enabled, CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("TerrainFollowModeEnabled"), enabled, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setTripodModeEnabled(boolean enabled, final CompletionCallback callback) {
        if (enabled) {
            DJISDKCache.getInstance().setValue(buildFlightControllerKey("Tripod"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
        } else {
            // Disabling is only sent when tripod mode is currently on.
            getTripodModeEnabled(new CompletionCallbackWith<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    if (value.booleanValue()) {
                        DJISDKCache.getInstance().setValue(FlightControllerBase.buildFlightControllerKey("Tripod"), Boolean.valueOf(false), Util.getDefaultSetCallback(callback));
                    } else {
                        // Asking to disable tripod mode while it is already off is reported as
                        // INVALID_PARAMETER, not as success.
                        CallbackDispatcher.postCompletionResult(callback, DJIFlightControllerError.INVALID_PARAMETER);
                    }
                }

                @Override
                public void onFailure(DJIError djiError) {
                    CallbackDispatcher.postCompletionResult(callback, djiError);
                }
            });
        }
    }

    @Override
    public void setVirtualStickModeEnabled(boolean enabled, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(buildFlightControllerKey("VirtualStickControlModeEnabled"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    /**
     * Also called by onBatteryStatusUpdate with a null callback, so the default action callback
     * must accept null.
     */
    @Override
    public void startGoHome(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("GoHome"), Util.getDefaultActionCallback(callback));
    }

    @Override
    public void startIMUCalibration(int type, final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("StartIMUCalibrationWithID"), Util.getDefaultActionCallback(callback), Integer.valueOf(type));
    }

    @Override
    public void startIMUCalibration(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("StartIMUCalibration"), Util.getDefaultActionCallback(callback));
    }

    @Override
    public void startLanding(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("AutoLanding"), Util.getDefaultActionCallback(callback));
    }

    @Override
    public void startTakeoff(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("TakeOff"), Util.getDefaultActionCallback(callback));
    }

    @Override
    public void turnOffMotors(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("TurnOffMotors"), Util.getDefaultActionCallback(callback));
    }

    @Override
    public void turnOnMotors(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(buildFlightControllerKey("TurnOnMotors"), Util.getDefaultActionCallback(callback));
    }

    /**
     * Every key built here uses module "FlightController" and module index 0, whatever index this
     * component was created with.
     */
    static DJISDKCacheKey buildFlightControllerKey(String internalKey) {
        return new DJISDKCacheKey.Builder().setModule("FlightController").setModuleIndex(0).setName(internalKey).build();
    }

    /**
     * Like buildFlightControllerKey, but also sets a sub-key and an index, with the module index
     * still fixed at 0.
     */
    static DJISDKCacheKey buildIndexedKey(String key, int index, String internalKey) {
        return new DJISDKCacheKey.Builder().setModule("FlightController").setModuleIndex(0).setSubKey(key).setIndex(index).setName(internalKey).build();
    }
}
