// Stands in for the drone itself, which is a device (the aircraft with its camera, gimbal and remote controller), not SDK code.
package standin;

import dji.common.camera.ResolutionAndFrameRate;
import android.graphics.PointF;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.product.Model;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.logic.manager.DJIUSBWifiSwitchManager;
import dji.midware.component.DJIComponentManager;
import dji.midware.component.DJIComponentManager.CameraComponentType;
import dji.midware.component.DJIComponentManager.GimbalComponentType;
import dji.midware.component.DJIComponentManager.PlatformType;
import dji.midware.component.DJIComponentManager.RcComponentType;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushRecordingName;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetStateInfo;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataFlycGetPlaneName;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycSetPlaneName;
import dji.midware.data.model.P3.DataGimbalControl;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.DataRcGetPushRcCustomButtonsStatus;
import dji.midware.interfaces.DataCallback;
import dji.midware.usb.P3.UsbAccessoryService;
import dji.midware.util.LiveViewConfig;
import dji.sdk.camera.MediaFile;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The stand-in aircraft: the one place that holds the aircraft's state, and where a run or a test
 * sets its inputs (plug a model in or unplug it, telemetry values, the remote controller's sticks
 * and buttons).
 * <p>
 * Connection: plugIn hands the aircraft to the SDK's USB service as the attached accessory. When
 * the SDK's USB-accessory broadcast reaches the SDK's receiver, or the SDK's service starts while
 * it is attached, the service opens the link and the aircraft connects: it reports its types to the
 * component and product managers (which post them on the bus), installs itself as the key cache's
 * action handler, seeds the cache values the SDK reads and posts its pushes. Unplugging
 * disconnects it: every type reads None again.
 * <p>
 * Telemetry: while connected, every push period and after each change, the push singletons are
 * filled from this state and posted on EventBus.getDefault() (a button's change goes out at once
 * in its own push). Commands: the cache's actions, the cache values the aircraft listens to and
 * the requests sent over the link change this state and are answered from it.
 */
public final class StandInAircraft {

    /** Buttons of the remote controller (the five-direction button pushed one way counts as a button). */
    public enum RcButton { GO_HOME, RECORD, SHUTTER, PLAYBACK, C1, C2, FIVE_D_UP, FIVE_D_DOWN, FIVE_D_LEFT, FIVE_D_RIGHT }

    private static final int CAMERA = 0;
    private static final int GIMBAL = 0;
    /** Stick offsets are in the SDK's range -660..660 around the push's centre value. */
    private static final int STICK_CENTRE = 1024;
    private static final float TAKE_OFF_ALTITUDE = 1.2f;
    private static final float GIMBAL_PITCH_MIN = -90f;
    private static final float GIMBAL_PITCH_MAX = 30f;
    private static final float GIMBAL_YAW_LIMIT = 180f;
    private static final int PHOTO_SIZE_MB = 5;
    /** The camera's digital zoom reaches 2x, and only at 1080p or below. */
    private static final float DIGITAL_ZOOM_MAX = 2f;
    /** The aircraft's push period: a change asked for through a cache value shows in the next push. */
    private static final long PUSH_PERIOD_MS = 100;

    private static final StandInAircraft INSTANCE = new StandInAircraft();

    public static StandInAircraft getInstance() {
        return INSTANCE;
    }

    private final DJIParamAccessListener valueListener = this::valueSet;
    private Timer pushTimer;
    private TimerTask nextPush;
    /** One-off pushes (a new file's name) that go out with the next publish. */
    private final List<DataBase> pending = new ArrayList<>();

    // what is plugged in
    private Model model;
    private PlatformType platformType;
    private ProductType productType;
    private CameraComponentType cameraType;
    private DataCameraGetPushStateInfo.CameraType cameraModel;
    private RcComponentType rcType;
    private int batteryCapacityMah, fullBatteryFlightSeconds;
    private boolean connected;
    private String name;
    // flight
    private double latitude, longitude, homeLatitude, homeLongitude;
    private boolean homeSet;
    private float altitude, velocityX, velocityY, velocityZ, pitch, roll, yaw;
    private int batteryPercent, flightTimeSeconds;
    private boolean motorsOn, flying, simulatorStarted, virtualStickEnabled;
    private Object virtualStickData;
    // camera
    private SettingsDefinitions.CameraMode cameraMode;
    private boolean digitalZoomSupported, recording, sdCardInserted;
    private ResolutionAndFrameRate resolutionAndFrameRate;
    private SettingsDefinitions.VideoStandard videoStandard;
    private SettingsDefinitions.FocusMode focusMode;
    private PointF focusTarget;
    private float digitalZoom;
    private boolean hdLiveView;
    private long recordingStartedAt;
    private int photoCount, videoCount, sdCardTotalMb, sdCardFreeMb;
    private boolean shootingPhoto;
    // gimbal
    private float gimbalPitch, gimbalRoll, gimbalYaw, gimbalPitchSpeed, gimbalRollSpeed, gimbalYawSpeed;
    private long gimbalMovedAt;
    private GimbalMode gimbalMode;
    // remote controller and video link
    private int leftStickHorizontal, leftStickVertical, rightStickHorizontal, rightStickVertical;
    private final EnumSet<RcButton> pressed = EnumSet.noneOf(RcButton.class);
    private int rcBatteryPercent, rcBatteryMillivolts, signalQuality;

    private StandInAircraft() {
    }

    // ---- inputs: plugging in and out ----

    /**
     * Plugs an aircraft of this model (a Mavic Pro or a Spark) into the USB port, fresh from its case: on the ground, motors
     * off, full batteries, gimbal level, an empty SD card. It connects when the SDK's USB-accessory
     * broadcast arrives.
     */
    public void plugIn(Model model) {
        if (model != Model.MAVIC_PRO && model != Model.Spark) {
            throw new IllegalArgumentException("The stand-in aircraft cannot be a " + model);
        }
        boolean spark = model == Model.Spark;
        unplug();
        synchronized (this) {
            this.model = model;
            // a Spark: the SDK's Spark platform and remote controller, its product type Mammoth, its camera the FC1102
            platformType = spark ? PlatformType.Spark : PlatformType.FoldingDrone;
            productType = spark ? ProductType.Mammoth : ProductType.FoldingDrone;
            cameraType = spark ? CameraComponentType.Spark : CameraComponentType.FoldingDrone;
            cameraModel = spark ? DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC1102 : DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC220;
            rcType = spark ? RcComponentType.Spark : RcComponentType.FoldingDrone;
            batteryCapacityMah = spark ? 1480 : 3830;
            fullBatteryFlightSeconds = (spark ? 16 : 27) * 60;
            name = model.getDisplayName();
            latitude = longitude = homeLatitude = homeLongitude = 0;
            homeSet = false;
            altitude = velocityX = velocityY = velocityZ = pitch = roll = yaw = 0;
            batteryPercent = 100;
            flightTimeSeconds = 0;
            motorsOn = flying = simulatorStarted = virtualStickEnabled = false;
            virtualStickData = null;
            cameraMode = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
            // the Spark's camera has no digital zoom
            digitalZoomSupported = !spark;
            resolutionAndFrameRate = new ResolutionAndFrameRate(SettingsDefinitions.VideoResolution.RESOLUTION_1920x1080,
                    SettingsDefinitions.VideoFrameRate.FRAME_RATE_50_FPS);
            videoStandard = SettingsDefinitions.VideoStandard.PAL;
            focusMode = SettingsDefinitions.FocusMode.AUTO;
            focusTarget = new PointF(0.5f, 0.5f);
            digitalZoom = 1f;
            hdLiveView = false;
            recording = false;
            photoCount = videoCount = 0;
            sdCardInserted = true;
            sdCardTotalMb = sdCardFreeMb = 30000;
            gimbalPitch = gimbalRoll = gimbalYaw = gimbalPitchSpeed = gimbalRollSpeed = gimbalYawSpeed = 0;
            gimbalMode = GimbalMode.YAW_FOLLOW;
            leftStickHorizontal = leftStickVertical = rightStickHorizontal = rightStickVertical = 0;
            pressed.clear();
            rcBatteryPercent = 100;
            rcBatteryMillivolts = 8400;
            signalQuality = 100;
        }
        UsbAccessoryService.attachAccessory(new UsbAccessoryService.Accessory() {
            @Override
            public void onLinkOpened() {
                connect();
            }

            @Override
            public void onLinkClosed() {
                disconnect();
            }

            @Override
            public boolean onRequest(DataBase request, DataCallback callback) {
                return answer(request, callback);
            }
        });
    }

    /** Pulls the cable: the link closes (the aircraft disconnects) and nothing is plugged in. */
    public void unplug() {
        UsbAccessoryService.detachAccessory();
        synchronized (this) {
            model = null;
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    private void connect() {
        Map<DJISDKCacheKey, Object> seeds = new LinkedHashMap<>();
        Runnable reportTypes;
        Map<CapabilityKey, DJIParamCapability> gimbalCapabilities = new EnumMap<>(CapabilityKey.class);
        gimbalCapabilities.put(CapabilityKey.ADJUST_PITCH, new DJIParamMinMaxCapability(true, GIMBAL_PITCH_MIN, GIMBAL_PITCH_MAX));
        gimbalCapabilities.put(CapabilityKey.ADJUST_YAW, new DJIParamMinMaxCapability(true, -GIMBAL_YAW_LIMIT, GIMBAL_YAW_LIMIT));
        synchronized (this) {
            if (model == null || connected) {
                return;
            }
            connected = true;
            ProductType product = productType;
            CameraComponentType cameraComponent = cameraType;
            RcComponentType rc = rcType;
            PlatformType platform = platformType;
            reportTypes = () -> report(product, cameraComponent, rc, platform);
            seeds.put(KeyHelper.get("Product", 0, "ModelName"), model);
            seeds.put(KeyHelper.get("Product", 0, "Connection"), Boolean.TRUE);
            seeds.put(camera("Mode"), cameraMode);
            seeds.put(camera("IsDigitalZoomSupported"), digitalZoomSupported);
            seeds.put(camera("ResolutionFrameRate"), resolutionAndFrameRate);
            seeds.put(camera("VideoStandard"), videoStandard);
            seeds.put(gimbal("Capabilities"), gimbalCapabilities);
            seeds.put(gimbal("Mode"), gimbalMode);
            seeds.put(flightController("VirtualStickControlModeEnabled"), virtualStickEnabled);
        }
        ServiceManager.getInstance().setConnected(true);
        DJIUSBWifiSwitchManager.getInstance().setUsbWifiSwitchEnabled(false);
        DJIUSBWifiSwitchManager.getInstance().setRemoteControllerConnected(true);
        DJISDKCache cache = DJISDKCache.getInstance();
        cache.setActionHandler(this::perform);
        cache.setValueCheck(this::check);
        seeds.forEach((key, value) -> cache.setValue(key, value, null));
        cache.startListeningForUpdates(camera("Mode"), valueListener, false);
        cache.startListeningForUpdates(gimbal("Mode"), valueListener, false);
        cache.startListeningForUpdates(flightController("VirtualStickControlModeEnabled"), valueListener, false);
        for (String param : new String[] {"ResolutionFrameRate", "VideoStandard", "FocusMode", "FocusTarget", "DigitalZoomFactor", "HDLiveViewEnabled"}) {
            cache.startListeningForUpdates(camera(param), valueListener, false);
        }
        reportTypes.run();
        publish();
    }

    private void disconnect() {
        synchronized (this) {
            if (!connected) {
                return;
            }
            connected = false;
            if (pushTimer != null) {
                pushTimer.cancel();
                pushTimer = null;
            }
        }
        DJISDKCache cache = DJISDKCache.getInstance();
        cache.setActionHandler(null);
        cache.setValueCheck(null);
        cache.stopListening(valueListener);
        cache.setValue(KeyHelper.get("Product", 0, "Connection"), Boolean.FALSE, null);
        cache.setValue(KeyHelper.get("Product", 0, "ModelName"), null, null);
        ServiceManager.getInstance().setConnected(false);
        DJIUSBWifiSwitchManager.getInstance().setRemoteControllerConnected(false);
        report(ProductType.None, CameraComponentType.None, RcComponentType.None, PlatformType.None);
    }

    /** What the managers learn of the aircraft over the link (the platform last, once the rest is known). */
    private static void report(ProductType product, CameraComponentType camera, RcComponentType rc, PlatformType platform) {
        DJIProductManager.getInstance().setProductType(product);
        DJIComponentManager components = DJIComponentManager.getInstance();
        components.setCameraComponentType(CAMERA, camera);
        components.setGimbalComponentType(GimbalComponentType.None);
        components.setRcComponentType(rc);
        components.setPlatformType(platform);
    }

    // ---- inputs: telemetry, sticks and buttons (each is published at once) ----

    public void setPosition(double latitude, double longitude) {
        change(() -> {
            this.latitude = latitude;
            this.longitude = longitude;
        });
    }

    public void setHome(double latitude, double longitude) {
        change(() -> {
            homeLatitude = latitude;
            homeLongitude = longitude;
            homeSet = true;
        });
    }

    /** Height above the take-off point, in metres. */
    public void setAltitude(float metres) {
        change(() -> altitude = metres);
    }

    /** Velocities (north, east, down) in metres per second. */
    public void setVelocity(float x, float y, float z) {
        change(() -> {
            velocityX = x;
            velocityY = y;
            velocityZ = z;
        });
    }

    /** Attitude in degrees. */
    public void setAttitude(float pitch, float roll, float yaw) {
        change(() -> {
            this.pitch = pitch;
            this.roll = roll;
            this.yaw = yaw;
        });
    }

    public void setBatteryPercent(int percent) {
        change(() -> batteryPercent = percent);
    }

    public void setFlightTimeSeconds(int seconds) {
        change(() -> flightTimeSeconds = seconds);
    }

    public void setSdCard(boolean inserted, int totalMb, int freeMb) {
        change(() -> {
            sdCardInserted = inserted;
            sdCardTotalMb = totalMb;
            sdCardFreeMb = freeMb;
        });
    }

    /** Signal quality of the video downlink (the aircraft's OcuSync link), in percent. */
    public void setSignalQuality(int percent) {
        change(() -> signalQuality = percent);
    }

    public void setRcBattery(int percent, int millivolts) {
        change(() -> {
            rcBatteryPercent = percent;
            rcBatteryMillivolts = millivolts;
        });
    }

    /** Stick positions, each -660 (left or down) .. 660 (right or up). */
    public void moveSticks(int leftHorizontal, int leftVertical, int rightHorizontal, int rightVertical) {
        change(() -> {
            leftStickHorizontal = leftHorizontal;
            leftStickVertical = leftVertical;
            rightStickHorizontal = rightHorizontal;
            rightStickVertical = rightVertical;
        });
    }

    public void press(RcButton button) {
        buttonChange(() -> pressed.add(button), button);
    }

    public void release(RcButton button) {
        buttonChange(() -> pressed.remove(button), button);
    }

    /**
     * A button's change goes out at once in the push that carries the button (the five-direction
     * button's own push, or the remote controller's); the other pushes carry it from the next publish.
     */
    private void buttonChange(Runnable change, RcButton button) {
        DataBase push;
        synchronized (this) {
            change.run();
            if (!connected) {
                return;
            }
            push = button.compareTo(RcButton.FIVE_D_UP) >= 0 ? fiveDPush() : rcPush();
            publishLater();
        }
        EventBus.getDefault().post(push);
    }

    private void change(Runnable change) {
        synchronized (this) {
            change.run();
        }
        publish();
    }

    // ---- commands ----

    /** The key cache's actions: each is answered from, and changes, the aircraft's state. */
    private void perform(DJISDKCacheKey key, DJIActionCallback callback, Object... args) {
        DJIError error;
        synchronized (this) {
            error = connected ? act(key, args) : DJIError.COMMON_DISCONNECTED;
        }
        if (error == null) {
            publish();
        }
        if (callback != null) {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onFails(error);
            }
        }
    }

    /** Carries out one action on the state (lock held): null when done, else why not. */
    private DJIError act(DJISDKCacheKey key, Object[] args) {
        if (key.equals(flightController("TakeOff"))) {
            if (flying) {
                return DJIError.COMMON_EXECUTION_FAILED;
            }
            motorsOn = flying = true;
            altitude = TAKE_OFF_ALTITUDE;
        } else if (key.equals(flightController("AutoLanding"))) {
            if (!flying) {
                return DJIError.COMMON_EXECUTION_FAILED;
            }
            motorsOn = flying = false;
            altitude = 0;
        } else if (key.equals(flightController("TurnOnMotors"))) {
            motorsOn = true;
        } else if (key.equals(flightController("TurnOffMotors"))) {
            if (flying) {
                return DJIError.COMMON_EXECUTION_FAILED;
            }
            motorsOn = false;
        } else if (key.equals(flightController("StartSimulator")) || key.equals(flightController("StopSimulator"))) {
            simulatorStarted = key.equals(flightController("StartSimulator"));
        } else if (key.equals(flightController("SendVirtualStickFlightControlData"))) {
            if (!virtualStickEnabled || args.length == 0) {
                return DJIError.COMMON_EXECUTION_FAILED;
            }
            virtualStickData = args[0];
        } else if (key.equals(camera("StartShootPhoto"))) {
            if (cameraMode != SettingsDefinitions.CameraMode.SHOOT_PHOTO || recording || sdCardFreeMb < PHOTO_SIZE_MB) {
                return DJIError.COMMON_EXECUTION_FAILED;
            }
            photoCount++;
            shootingPhoto = true;
            sdCardFreeMb -= PHOTO_SIZE_MB;
            announceFile(MediaFile.MediaType.JPEG, photoCount, PHOTO_SIZE_MB);
        } else if (key.equals(camera("StartRecordVideo"))) {
            if (cameraMode != SettingsDefinitions.CameraMode.RECORD_VIDEO || recording) {
                return DJIError.COMMON_EXECUTION_FAILED;
            }
            recording = true;
            recordingStartedAt = System.currentTimeMillis();
        } else if (key.equals(camera("StopRecordVideo"))) {
            if (!recording) {
                return DJIError.COMMON_EXECUTION_FAILED;
            }
            recording = false;
            videoCount++;
            announceFile(MediaFile.MediaType.MOV, videoCount, 0);
        } else if (key.equals(gimbal("Rotate"))) {
            Rotation rotation = args.length > 0 && args[0] instanceof Rotation ? (Rotation) args[0] : null;
            if (rotation == null || rotation.getMode() != RotationMode.SPEED) {
                return DJIError.COMMON_PARAM_ILLEGAL;
            }
            moveGimbal();
            // Float.MAX_VALUE leaves an axis uncontrolled: it stops.
            gimbalPitchSpeed = rotation.getPitch() == Float.MAX_VALUE ? 0 : rotation.getPitch();
            gimbalRollSpeed = rotation.getRoll() == Float.MAX_VALUE ? 0 : rotation.getRoll();
            gimbalYawSpeed = rotation.getYaw() == Float.MAX_VALUE ? 0 : rotation.getYaw();
        } else {
            return DJIError.COMMON_UNSUPPORTED;
        }
        return null;
    }

    /** A value the SDK set in the cache for the aircraft: it takes it and shows it in its next push. */
    private void valueSet(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        Object value = newValue == null ? null : newValue.getData();
        synchronized (this) {
            if (key.equals(camera("Mode")) && value instanceof SettingsDefinitions.CameraMode) {
                cameraMode = (SettingsDefinitions.CameraMode) value;
            } else if (key.equals(gimbal("Mode")) && value instanceof GimbalMode) {
                gimbalMode = (GimbalMode) value;
            } else if (key.equals(flightController("VirtualStickControlModeEnabled")) && value instanceof Boolean) {
                virtualStickEnabled = (Boolean) value;
            } else if (key.equals(camera("ResolutionFrameRate")) && value instanceof ResolutionAndFrameRate) {
                resolutionAndFrameRate = (ResolutionAndFrameRate) value;
            } else if (key.equals(camera("VideoStandard")) && value instanceof SettingsDefinitions.VideoStandard) {
                videoStandard = (SettingsDefinitions.VideoStandard) value;
            } else if (key.equals(camera("FocusMode")) && value instanceof SettingsDefinitions.FocusMode) {
                focusMode = (SettingsDefinitions.FocusMode) value;
            } else if (key.equals(camera("FocusTarget")) && value instanceof PointF) {
                focusTarget = (PointF) value;
            } else if (key.equals(camera("DigitalZoomFactor")) && value instanceof Float) {
                digitalZoom = (Float) value;
            } else if (key.equals(camera("HDLiveViewEnabled")) && value instanceof Boolean) {
                hdLiveView = (Boolean) value;
            }
        }
    }

    /**
     * Whether the aircraft takes a value the SDK sets (null) or refuses it: the digital zoom factor
     * must lie in 1..2 at a video resolution of 1080p or below.
     */
    private DJIError check(DJISDKCacheKey key, Object value) {
        synchronized (this) {
            if (!connected || !key.equals(camera("DigitalZoomFactor"))) {
                return null;
            }
            if (!(value instanceof Float) || (Float) value < 1f || (Float) value > DIGITAL_ZOOM_MAX) {
                return DJIError.COMMON_PARAM_ILLEGAL;
            }
            return resolutionAndFrameRate.getResolution().value() > SettingsDefinitions.VideoResolution.RESOLUTION_1920x1080.value()
                    ? DJIError.COMMON_UNSUPPORTED : null;
        }
    }

    // ---- what the aircraft does now (as one would see it on the aircraft) ----

    public synchronized boolean isFlying() {
        return flying;
    }

    public synchronized boolean isSimulatorStarted() {
        return simulatorStarted;
    }

    public synchronized boolean isVirtualStickEnabled() {
        return virtualStickEnabled;
    }

    /** The last virtual-stick data taken (the SDK's FlightControlData), or null. */
    public synchronized Object getVirtualStickData() {
        return virtualStickData;
    }

    public synchronized SettingsDefinitions.CameraMode getCameraMode() {
        return cameraMode;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized ResolutionAndFrameRate getResolutionAndFrameRate() {
        return resolutionAndFrameRate;
    }

    public synchronized SettingsDefinitions.FocusMode getFocusMode() {
        return focusMode;
    }

    public synchronized PointF getFocusTarget() {
        return focusTarget;
    }

    public synchronized float getDigitalZoom() {
        return digitalZoom;
    }

    public synchronized boolean isHdLiveView() {
        return hdLiveView;
    }

    /** The gimbal's pitch and yaw in degrees, as it has turned until now. */
    public synchronized float[] getGimbalAttitude() {
        moveGimbal();
        return new float[] {gimbalPitch, gimbalYaw};
    }

    /** The next push, one push period from now (lock held): it replaces the one that was due. */
    private void publishLater() {
        if (pushTimer == null) {
            pushTimer = new Timer("stand-in aircraft", true);
        }
        if (nextPush != null) {
            nextPush.cancel();
        }
        nextPush = new TimerTask() {
            @Override
            public void run() {
                publish();
            }
        };
        pushTimer.schedule(nextPush, PUSH_PERIOD_MS);
    }

    /** The requests sent straight over the link that the aircraft knows; false for the others. */
    private boolean answer(DataBase request, DataCallback callback) {
        synchronized (this) {
            if (request instanceof DataFlycGetPlaneName) {
                ((DataFlycGetPlaneName) request).setName(name);
            } else if (request instanceof DataFlycSetPlaneName) {
                name = ((DataFlycSetPlaneName) request).getName();
            } else {
                return false;
            }
        }
        if (callback != null) {
            callback.onSuccess(request);
        }
        return true;
    }

    private void announceFile(MediaFile.MediaType type, int index, int sizeMb) {
        DataCameraGetPushRecordingName file = DataCameraGetPushRecordingName.getInstance();
        file.setSenderId(LiveViewConfig.toCameraIndex(CAMERA));
        file.setFileType(type.value());
        file.setIndex(index);
        file.setSize(sizeMb * 1024L * 1024L);
        file.setTime(System.currentTimeMillis());
        pending.add(arrived(file));
    }

    /** The gimbal has turned at its commanded speeds (degrees per second) until now. */
    private void moveGimbal() {
        long now = System.nanoTime();
        float seconds = gimbalMovedAt == 0 ? 0 : (now - gimbalMovedAt) / 1e9f;
        gimbalMovedAt = now;
        gimbalPitch = Math.max(GIMBAL_PITCH_MIN, Math.min(GIMBAL_PITCH_MAX, gimbalPitch + gimbalPitchSpeed * seconds));
        gimbalRoll += gimbalRollSpeed * seconds;
        gimbalYaw = Math.max(-GIMBAL_YAW_LIMIT, Math.min(GIMBAL_YAW_LIMIT, gimbalYaw + gimbalYawSpeed * seconds));
    }

    private static DJISDKCacheKey flightController(String param) {
        return KeyHelper.getFlightControllerKey(param);
    }

    private static DJISDKCacheKey camera(String param) {
        return KeyHelper.getCameraKey(CAMERA, param);
    }

    private static DJISDKCacheKey gimbal(String param) {
        return KeyHelper.getGimbalKey(GIMBAL, param);
    }

    // ---- telemetry ----

    /**
     * Fills the push singletons (and the cache values that stand for pushes) from the state and
     * posts them; while connected, the next publish follows one push period later.
     */
    private void publish() {
        List<DataBase> pushes = new ArrayList<>();
        Map<DJISDKCacheKey, Object> values = new LinkedHashMap<>();
        synchronized (this) {
            if (!connected) {
                return;
            }
            publishLater();
            moveGimbal();
            pushes.add(flightPush());
            pushes.add(homePush());
            pushes.add(smartBatteryPush());
            pushes.add(batteryPush());
            pushes.add(cameraPush());
            pushes.add(gimbalPush());
            pushes.add(rcPush());
            pushes.add(fiveDPush());
            pushes.add(rcBatteryPush());
            pushes.addAll(pending);
            pending.clear();
            values.put(flightController("IsSimulatorStarted"), simulatorStarted);
            values.put(KeyHelper.getOcuSyncLinkKey("DownlinkSignalQuality"), signalQuality);
        }
        DJISDKCache cache = DJISDKCache.getInstance();
        values.forEach((key, value) -> cache.setValue(key, value, null));
        EventBus bus = EventBus.getDefault();
        for (DataBase push : pushes) {
            bus.post(push);
        }
    }

    /** A push carries a packet: the SDK checks that one arrived before it reads the values. */
    private static <T extends DataBase> T arrived(T push) {
        push.setRecData(new byte[1]);
        return push;
    }

    private DataBase flightPush() {
        DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
        osd.setLatitude(latitude);
        osd.setLongitude(longitude);
        osd.setHeight(Math.round(altitude * 10));
        osd.setXSpeed(Math.round(velocityX * 10));
        osd.setYSpeed(Math.round(velocityY * 10));
        osd.setZSpeed(Math.round(velocityZ * 10));
        osd.setPitch(Math.round(pitch * 10));
        osd.setRoll(Math.round(roll * 10));
        osd.setYaw(Math.round(yaw * 10));
        osd.setBattery(batteryPercent);
        osd.setFlyTime(flightTimeSeconds);
        osd.setMotorUp(motorsOn);
        osd.setGroundOrSky(flying ? 2 : 0);
        osd.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
        osd.setFlightAction(DataOsdGetPushCommon.FLIGHT_ACTION.NONE);
        osd.setGohomeStatus(DataOsdGetPushCommon.GOHOME_STATUS.STANDBY);
        osd.setImuPreheatd(true);
        return arrived(osd);
    }

    private DataBase homePush() {
        DataOsdGetPushHome home = DataOsdGetPushHome.getInstance();
        home.setLatitude(homeLatitude);
        home.setLongitude(homeLongitude);
        home.setHomeRecord(homeSet);
        home.setFlycInSimulationMode(simulatorStarted);
        return arrived(home);
    }

    private DataBase smartBatteryPush() {
        DataFlycGetPushSmartBattery battery = DataFlycGetPushSmartBattery.getInstance();
        battery.setBattery(batteryPercent);
        battery.setUsefulTime(fullBatteryFlightSeconds * batteryPercent / 100);
        return arrived(battery);
    }

    private DataBase batteryPush() {
        DataCenterGetPushBatteryCommon battery = DataCenterGetPushBatteryCommon.getInstance();
        battery.setFullCapacity(batteryCapacityMah);
        battery.setCurrentCapacity(batteryCapacityMah * batteryPercent / 100);
        battery.setRelativeCapacity(batteryPercent);
        return arrived(battery);
    }

    private DataBase cameraPush() {
        int index = LiveViewConfig.toCameraIndex(CAMERA);
        DataCameraGetPushStateInfo state = DataCameraGetPushStateInfo.getInstance();
        state.setSenderId(index);
        state.setCameraType(index, cameraModel);
        state.setMode(index, cameraMode == SettingsDefinitions.CameraMode.RECORD_VIDEO
                ? DataCameraGetMode.MODE.RECORD : DataCameraGetMode.MODE.TAKEPHOTO);
        state.setSDCardInsertState(index, sdCardInserted);
        state.setSDCardState(sdCardFreeMb < PHOTO_SIZE_MB ? DataCameraGetStateInfo.SDCardState.Full
                : DataCameraGetStateInfo.SDCardState.Normal);
        state.setSDCardTotalSize(sdCardTotalMb);
        state.setSDCardFreeSize(sdCardFreeMb);
        state.setRemainedShots(sdCardFreeMb / PHOTO_SIZE_MB);
        state.setRecordState(recording ? DataCameraGetPushStateInfo.RecordType.START : null);
        // a photo shows in one push; the next push, a period later, shows the camera idle again
        state.setPhotoState(shootingPhoto ? DataCameraGetStateInfo.PhotoState.Single : null);
        shootingPhoto = false;
        state.setVideoRecordTime(recording ? (int) ((System.currentTimeMillis() - recordingStartedAt) / 1000) : 0);
        return arrived(state);
    }

    private DataBase gimbalPush() {
        int sender = LiveViewConfig.getGimbalSenderId(GIMBAL);
        DataGimbalGetPushParams gimbal = DataGimbalGetPushParams.getInstance();
        gimbal.setSenderId(sender);
        gimbal.setPitch(sender, Math.round(gimbalPitch * 10));
        gimbal.setRoll(sender, Math.round(gimbalRoll * 10));
        gimbal.setYaw(sender, Math.round(gimbalYaw * 10));
        gimbal.setPitchInLimit(sender, gimbalPitch <= GIMBAL_PITCH_MIN || gimbalPitch >= GIMBAL_PITCH_MAX);
        gimbal.setMode(sender, gimbalMode == GimbalMode.FREE ? DataGimbalControl.MODE.YawNoFollow
                : gimbalMode == GimbalMode.FPV ? DataGimbalControl.MODE.FPV : DataGimbalControl.MODE.YawFollow);
        return arrived(gimbal);
    }

    private DataBase rcPush() {
        DataRcGetPushParams rc = DataRcGetPushParams.getInstance();
        rc.setAileron(STICK_CENTRE + rightStickHorizontal);
        rc.setElevator(STICK_CENTRE + rightStickVertical);
        rc.setRudder(STICK_CENTRE + leftStickHorizontal);
        rc.setThrottle(STICK_CENTRE + leftStickVertical);
        rc.setGyroValue(STICK_CENTRE);
        rc.setGoHomeButtonPressed(pressed.contains(RcButton.GO_HOME));
        rc.setRecordStatus(pressed.contains(RcButton.RECORD));
        rc.setShutterStatus(pressed.contains(RcButton.SHUTTER));
        rc.setPlayback(pressed.contains(RcButton.PLAYBACK) ? 1 : 0);
        rc.setCustom1(pressed.contains(RcButton.C1) ? 1 : 0);
        rc.setCustom2(pressed.contains(RcButton.C2) ? 1 : 0);
        return arrived(rc);
    }

    private DataBase fiveDPush() {
        DataRcGetPushRcCustomButtonsStatus fiveD = DataRcGetPushRcCustomButtonsStatus.getInstance();
        fiveD.setUp(pressed.contains(RcButton.FIVE_D_UP));
        fiveD.setDown(pressed.contains(RcButton.FIVE_D_DOWN));
        fiveD.setLeft(pressed.contains(RcButton.FIVE_D_LEFT));
        fiveD.setRight(pressed.contains(RcButton.FIVE_D_RIGHT));
        fiveD.setPressed(false);
        return arrived(fiveD);
    }

    private DataBase rcBatteryPush() {
        DataRcGetPushBatteryInfo battery = DataRcGetPushBatteryInfo.getInstance();
        battery.setBattery(rcBatteryPercent);
        battery.setBatteryVolume(rcBatteryMillivolts);
        return arrived(battery);
    }
}
