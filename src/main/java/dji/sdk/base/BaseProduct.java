/*
 * BaseProduct keeps one component object per ComponentKey, choosing each class from the platform,
 * drone, camera, gimbal and remote-controller types that shared singleton managers report.
 * updateComponent first refreshes the connection state, then runs one update method per component
 * kind. Each update method picks a class or null, sets the matching ConnectivityUtil flag and
 * hands the class to checkComponent; updateAirLink instead builds and stores its AirLink itself.
 * checkComponent decides whether to instantiate, stores the result in componentMap (and, for
 * batteries, gimbals and cameras, in componentGroupMap), destroys replaced instances and posts
 * changes to the listener. A DJISDKManager event on the main thread reruns the whole update with
 * callbacks on, and the diagnostics handlers built in the constructor report through one shared
 * context.
 */
package dji.sdk.base;

import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.internal.airlink.LegacyAirLinkAdapter;
import dji.internal.airlink.SdkAirLinkAdapter;
import dji.internal.airlink.UsbWifiAirLinkAdapter;
import dji.internal.analytics.listener.ProductLifecycleListener;
import dji.internal.camera.CameraImpl;
import dji.internal.diagnostics.AirLinkDiagnosticsHandler;
import dji.internal.diagnostics.ApplicationDiagnosticsHandler;
import dji.internal.diagnostics.CameraDiagnosticsHandler;
import dji.internal.diagnostics.CentralBoardDiagnosticsHandler;
import dji.internal.diagnostics.ComponentDiagnosticsHandler;
import dji.internal.diagnostics.DiagnosticsBaseHandler;
import dji.internal.diagnostics.DiagnosticsContext;
import dji.internal.diagnostics.DiagnosticsManager;
import dji.internal.diagnostics.FlightControllerDiagnostics;
import dji.internal.diagnostics.FlightControllerDiagnosticsHandler;
import dji.internal.diagnostics.GimbalDiagnosticsHandler;
import dji.internal.diagnostics.RemoteControllerDiagnosticsHandler;
import dji.internal.diagnostics.VideoDecoderDiagnosticsHandler;
import dji.internal.diagnostics.VisionDiagnosticsHandler;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.ConnectivityUtil;
import dji.log.DJILog;
import dji.logic.manager.DJIUSBWifiSwitchManager;
import dji.midware.component.DJIComponentManager;
import dji.midware.component.DJIComponentManager.PlatformType;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushCommon.DroneType;
import dji.sdk.airlink.AirLink;
import dji.sdk.airlink.OcuSyncLink;
import dji.sdk.airlink.WiFiLink;
import dji.sdk.battery.Battery;
import dji.sdk.battery.CachedBattery;
import dji.sdk.battery.DualBattery;
import dji.sdk.battery.EventBattery;
import dji.sdk.battery.LegacyBattery;
import dji.sdk.battery.P3Battery;
import dji.sdk.battery.SixCellBattery;
import dji.sdk.battery.SparkBattery;
import dji.sdk.battery.ThreeCellBattery;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightControllerBase;
import dji.sdk.flightcontroller.FlightControllerDefaults;
import dji.sdk.flightcontroller.IMUCalibrationConfig;
import dji.sdk.flightcontroller.IMUStateReporter;
import dji.sdk.flightcontroller.ImuCalibrationSettings;
import dji.sdk.flightcontroller.ControlModeFlightController;
import dji.sdk.gimbal.FpvFilterGimbal;
import dji.sdk.gimbal.FpvGimbal;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.gimbal.HandheldGimbal;
import dji.sdk.gimbal.Inspire1Gimbal;
import dji.sdk.gimbal.Phantom3CalibGimbal;
import dji.sdk.gimbal.Phantom3Gimbal;
import dji.sdk.gimbal.RoninMxGimbal;
import dji.sdk.gimbal.UnsupportedCalibrationGimbal;
import dji.sdk.handheldcontroller.OSMOHandheldController;
import dji.sdk.handheldcontroller.OSMOMobileHandheldController;
import dji.sdk.mobilerc.MobileRemoteController;
import dji.sdk.remotecontroller.DisabledRemoteController;
import dji.sdk.remotecontroller.FiveDRemoteController;
import dji.sdk.remotecontroller.FullRemoteController;
import dji.sdk.remotecontroller.MasterSlaveRemoteController;
import dji.sdk.remotecontroller.RemoteControllerNoTransformation;
import dji.sdk.remotecontroller.StandardRemoteController;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.extension.ExtensionUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply only naming; component selection, lookup and notification all live here and
 * read the singleton managers at each update.
 */
public abstract class BaseProduct {

    private static final String TAG = "BaseProduct";

    /**
     * Receives component and connectivity changes through CallbackDispatcher; while null, changes
     * are still applied but nothing is posted.
     */
    private BaseProductListener productListener;

    /**
     * Holds the current component for each key. For batteries, gimbals and cameras it holds the
     * first member of the group, and the AIR_LINK entry can be null. A null class from an update
     * method leaves an existing entry in place.
     */
    protected Map<ComponentKey, BaseComponent> componentMap = new HashMap<ComponentKey, BaseComponent>();

    /**
     * Cache for getBatteries, set back to null whenever the battery group is replaced so the next
     * call rebuilds it from the new group.
     */
    private List<Battery> batteries = null;

    /**
     * Set back to null whenever the gimbal group is replaced, in the same way as the battery
     * cache.
     */
    protected List<Gimbal> gimbals = null;

    /**
     * All instances for the keys that can have several, each tagged through setComponentIndex. A
     * group is replaced as a whole, never edited in place.
     */
    protected HashMap<ComponentGroupKey, List<BaseComponent>> componentGroupMap =
            new HashMap<ComponentGroupKey, List<BaseComponent>>();

    /**
     * Last connection state seen by checkoutConnectStatus; a connectivity change is posted only
     * when a fresh reading differs from it.
     */
    private boolean isConnected;

    /**
     * Read each time the diagnostics context fires, so the callback that is current at that moment
     * gets the report, not the one current when the handlers were built.
     */
    private DJIDiagnostics.DiagnosticsInformationCallback diagnosticsInformationCallback;

    /**
     * Every handler in this list is queried together on each diagnostics update.
     */
    private List<DiagnosticsBaseHandler> diagnosticsHandlers;

    public BaseProduct() {
        // EventBus refuses a second registration of the same subscriber, so the check keeps
        // construction from failing if this object is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first build runs with callbacks off: components are created and the connection state
        // is recorded, but the listener hears nothing. It runs before diagnosticsHandlers is
        // assigned.
        updateComponent(false);
        diagnosticsHandlers = new ArrayList<DiagnosticsBaseHandler>();
        // All handlers share this one context, so an update from any single handler re-queries the
        // full list rather than only itself.
        DiagnosticsContext diagnosticsContext = new DiagnosticsContext() {
            @Override
            public void onDiagnosisUpdate() {
                DiagnosticsManager.getInstance()
                        .queryDiagnostics(diagnosticsHandlers, diagnosticsInformationCallback);
            }
        };

        diagnosticsHandlers.add(new AirLinkDiagnosticsHandler(diagnosticsContext));
        diagnosticsHandlers.add(new CameraDiagnosticsHandler(diagnosticsContext));

        // The M210 and M210RTK platform types also get camera and gimbal handlers for index 1,
        // matching the second camera and gimbal instances that checkComponent can create for them.
        PlatformType platformType =
                DJIComponentManager.getInstance().getPlatformType();
        if (platformType == PlatformType.M210 || platformType == PlatformType.M210RTK) {
            diagnosticsHandlers.add(new CameraDiagnosticsHandler(diagnosticsContext, 1));
            diagnosticsHandlers.add(new GimbalDiagnosticsHandler(diagnosticsContext, 1));
        }

        diagnosticsHandlers.add(new CentralBoardDiagnosticsHandler(diagnosticsContext));
        // Kept in a local so FlightControllerDiagnostics below can wrap this same handler
        // instance.
        FlightControllerDiagnosticsHandler flightControllerDiagnosticsHandler =
                new FlightControllerDiagnosticsHandler(diagnosticsContext);
        diagnosticsHandlers.add(flightControllerDiagnosticsHandler);
        diagnosticsHandlers.add(new FlightControllerDiagnostics(flightControllerDiagnosticsHandler, diagnosticsContext));
        diagnosticsHandlers.add(new GimbalDiagnosticsHandler(diagnosticsContext));
        diagnosticsHandlers.add(new VideoDecoderDiagnosticsHandler(diagnosticsContext));
        diagnosticsHandlers.add(new RemoteControllerDiagnosticsHandler(diagnosticsContext));
        diagnosticsHandlers.add(new VisionDiagnosticsHandler(diagnosticsContext));
        diagnosticsHandlers.add(new ComponentDiagnosticsHandler(diagnosticsContext));
        diagnosticsHandlers.add(new ApplicationDiagnosticsHandler(diagnosticsContext));
    }

    /**
     * Shorthand for keys other than the camera; both camera flags are false.
     */
    private void checkComponent(ComponentKey key,
                                Class<?> clazz,
                                boolean shouldCallback) {
        checkComponent(key, clazz, shouldCallback, false, false);
    }

    /**
     * Decides whether a new instance is needed, builds one or several, swaps them in and notifies.
     * A null class never creates anything: an existing component only rechecks its connection.
     * Non-camera keys are rebuilt only when the class changes. Cameras are rebuilt only when
     * moving between one and two cameras, or when no camera group exists yet.
     */
    private void checkComponent(ComponentKey key,
                                Class<?> clazz,
                                boolean shouldCallback,
                                boolean isFirstCamera,
                                boolean isSecondCamera) {
        BaseComponent oldComponent = componentMap.get(key);
        BaseComponent newComponent = null;
        boolean shouldCreate;
        if (clazz == null) {
            shouldCreate = false;
        } else if (key.equals(ComponentKey.CAMERA)) {
            // cameras are only recreated when the number of cameras changes
            List<BaseComponent> cameraGroup = componentGroupMap.get(ComponentGroupKey.CameraGroup);
            // Two cameras exist. A request for two keeps them, and any other request rebuilds a
            // single camera. For example, slot 1 disappearing calls with both flags false, so
            // shouldCreate is true.
            if (cameraGroup != null && cameraGroup.size() == 2) {
                shouldCreate = !isFirstCamera;
            } else if (cameraGroup != null && cameraGroup.size() == 1) {
                if (isFirstCamera) {
                    shouldCreate = true;
                } else if (isSecondCamera) {
                    oldComponent.setComponentIndex(1);
                    shouldCreate = false;
                } else {
                    oldComponent.setComponentIndex(0);
                    shouldCreate = false;
                }
            } else {
                // No camera group yet, as on the first update, so a camera is always built.
                shouldCreate = true;
            }
        } else {
            // An identical class keeps the existing instance and its state; any other class
            // replaces it.
            shouldCreate = oldComponent == null || oldComponent.getClass() != clazz;
        }
        if (shouldCreate) {
            // Collects every instance for grouped keys and becomes the new group list; for other
            // keys it stays unused.
            List<BaseComponent> componentList = new ArrayList<BaseComponent>();
            try {
                // newInstance needs an accessible no-argument constructor. This first instance is
                // also used to test the type, and when several are built below the list's first
                // entry takes its place.
                newComponent = (BaseComponent) clazz.newInstance();
                if (key.equals(ComponentKey.BATTERY)) {
                    // A dual battery becomes two instances with indices 0 and 1; index 0 is what
                    // getBattery returns.
                    if (newComponent instanceof DualBattery) {
                        //dual layer battery
                        for (int i = 0; i < 2; i++) {
                            BaseComponent dualComp = (BaseComponent) clazz.newInstance();
                            dualComp.setComponentIndex(i);
                            componentList.add(dualComp);
                        }
                        newComponent = componentList.get(0);
                        //six layer battery is created individually, except for Spark's battery
                    } else if (newComponent instanceof SixCellBattery && !(newComponent instanceof SparkBattery)) {
                        for (int i = 0; i < 6; i++) {
                            BaseComponent sixBattery = (BaseComponent) clazz.newInstance();
                            sixBattery.setComponentIndex(i);
                            componentList.add(sixBattery);
                        }
                        newComponent = componentList.get(0);
                    } else {
                        componentList.add(newComponent);
                    }
                } else if (key.equals(ComponentKey.GIMBAL)) {
                    // An FpvGimbal becomes two instances with indices 0 and 1, matching the
                    // index-1 gimbal diagnostics handler.
                    if (newComponent instanceof FpvGimbal) {
                        for (int i = 0; i < 2; i++) {
                            BaseComponent gimbalComp = (BaseComponent) clazz.newInstance();
                            gimbalComp.setComponentIndex(i);
                            componentList.add(gimbalComp);
                            DJILog.e(TAG, "checkComponent M200 gimbal class add " + gimbalComp.getClass().getName());
                        }
                        newComponent = componentList.get(0);
                    } else {
                        componentList.add(newComponent);
                    }
                } else if (key.equals(ComponentKey.CAMERA)) {
                    // Two cameras requested: instances with indices 0 and 1; componentMap gets
                    // index 0.
                    if (isFirstCamera) {
                        for (int i = 0; i < 2; i++) {
                            BaseComponent cameraComponent = (BaseComponent) clazz.newInstance();
                            cameraComponent.setComponentIndex(i);
                            componentList.add(cameraComponent);
                            DJILog.e(TAG, "checkComponent M200 camera class add " + cameraComponent.getClass().getName());
                        }
                        newComponent = componentList.get(0);
                    } else {
                        // Only slot 1 present, so the single camera takes index 1.
                        if (isSecondCamera) {
                            newComponent.setComponentIndex(1);
                        }
                        componentList.add(newComponent);
                    }
                }
            } catch (Exception e) {
                DJILog.e(TAG, key.toString() + DJILog.exceptionToString(e));
                return;
            }
            DJILog.d(TAG, "put component: " + newComponent.getClass().getName(), true, true);
            componentMap.put(key, newComponent);
            // For grouped keys the whole previous group is destroyed, which includes oldComponent,
            // before the new list replaces it. The battery and gimbal caches are cleared so their
            // getters rebuild. Other keys destroy only the replaced component.
            if (key.equals(ComponentKey.BATTERY)) {
                destroyComponent(ComponentGroupKey.BatteryGroup);
                componentGroupMap.put(ComponentGroupKey.BatteryGroup, componentList);
                batteries = null;
            } else if (key.equals(ComponentKey.GIMBAL)) {
                destroyComponent(ComponentGroupKey.GimbalGroup);
                componentGroupMap.put(ComponentGroupKey.GimbalGroup, componentList);
                gimbals = null;
            } else if (key.equals(ComponentKey.CAMERA)) {
                destroyComponent(ComponentGroupKey.CameraGroup);
                componentGroupMap.put(ComponentGroupKey.CameraGroup, componentList);
            } else {
                if (oldComponent != null) {
                    oldComponent.destroy();
                }
            }

            // A rebuild is posted once with the old and new instances. The return skips the camera
            // post below, so a rebuilt camera is not announced twice.
            if (shouldCallback) {
                if (productListener != null) {
                    CallbackDispatcher.postComponentChange(productListener, key, oldComponent, newComponent);
                    return;
                }
            }
        } else {
            // No rebuild: the existing component rechecks its connection and stays in place. With
            // a null class and no old component, nothing happens.
            if (oldComponent != null) {
                oldComponent.checkConnection();
            }
            newComponent = oldComponent;
        }
        // When a camera is kept, a change is still posted with the same instance as old and new,
        // for example after re-indexing; other kept keys stay silent.
        if (shouldCallback) {
            if (productListener != null && key.equals(ComponentKey.CAMERA)) {
                CallbackDispatcher.postComponentChange(productListener, key, oldComponent, newComponent);
            }
        }
    }

    /**
     * Without callbacks it only records the state. With callbacks it posts only on a change. The
     * posted runnable reads the field when it runs, so it reports the state current at that time.
     */
    private void checkoutConnectStatus(boolean isCallback) {
        if (!isCallback) {
            isConnected = isConnected();
        } else {
            if (isConnected != isConnected()) {
                isConnected = isConnected();
                if (productListener != null) {
                    CallbackDispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            productListener.onConnectivityChange(isConnected);
                        }
                    });
                }
            }
        }
    }

    /**
     * Destroys every member of a group but leaves the list in the map, for the caller to
     * overwrite. A missing group does nothing.
     */
    private void destroyComponent(ComponentGroupKey key) {
        List<BaseComponent> componentList = componentGroupMap.get(key);
        if (componentList != null) {
            for (BaseComponent component : componentList) {
                component.destroy();
            }
        }
    }

    /**
     * A new AirLink is built on every call, so the map entry is always replaced and the old AirLink
     * destroyed. With isCallback, a change is posted even when the platform is unchanged. None and
     * unlisted platforms store null.
     */
    private void updateAirLink(boolean isCallback) {
        AirLink airLink = null;
        PlatformType platformType =
                DJIComponentManager.getInstance().getPlatformType();

        switch (platformType) {
            case OSMO:
                airLink = new AirLink(new WiFiLink(), null);
                break;
            case P3s:
            case P3x:
            case P4:
            case Inspire:
            case M100:
                airLink = new AirLink(null, new LegacyAirLinkAdapter());
                break;
            case M600Pro:
            case M600:
            case Inspire2:
            case P4P:
            case P4A:
            case Unknown:
                airLink = new AirLink(null, new SdkAirLinkAdapter());
                break;
            case P3c:
                airLink = new AirLink(new WiFiLink(), null);
                break;
            case P3w:
                airLink = new AirLink(new WiFiLink(), null);
                break;
            case Spark:
            case FoldingDrone:
                // Spark and FoldingDrone use the USB Wi-Fi adapter while the switch manager
                // reports that switch enabled; otherwise they use an OcuSync link.
                if (DJIUSBWifiSwitchManager.getInstance().isUsbWifiSwitchEnabled()) {
                    airLink = new AirLink(new UsbWifiAirLinkAdapter(), null);
                } else {
                    airLink = new AirLink(null, new OcuSyncLink());
                }
                break;
            case M200:
            case M210:
            case M210RTK:
                airLink = new AirLink(null, new SdkAirLinkAdapter());
                break;
            case None:
            default:
                break;
        }

        // The air-link flag is true for any platform that got a link above, and false for None and
        // unlisted platforms.
        ConnectivityUtil.isAirlinkConnected = airLink != null;

        BaseComponent oldComponent = componentMap.get(ComponentKey.AIR_LINK);
        componentMap.put(ComponentKey.AIR_LINK, airLink);
        if (oldComponent != null) {
            oldComponent.destroy();
        }

        if (isCallback) {
            if (productListener != null) {
                CallbackDispatcher.postComponentChange(productListener, ComponentKey.AIR_LINK, oldComponent, airLink);
            }
        }
    }

    /**
     * Battery class comes from the platform type. For the Unknown type it comes from the OSD drone
     * type: A3 or N3 gives CachedBattery, A2 gives EventBattery, and any other gives none.
     */
    private void updateBattery(boolean isCallback) {
        Class<?> clazz = null;
        PlatformType platformType =
                DJIComponentManager.getInstance().getPlatformType();
        DroneType droneType = DataOsdGetPushCommon.getInstance().getDroneType();

        switch (platformType) {
            case P3s:
            case P3x:
            case P4:
            case P4P:
            case P4A:
                clazz = P3Battery.class;
                break;
            case P3c:
            case P3w:
                clazz = P3Battery.class;
                break;
            case OSMO:
            case OSMOMobile:
                clazz = ThreeCellBattery.class;
                break;
            case M600Pro:
            case M600:
                clazz = SixCellBattery.class;
                break;
            case Inspire:
            case M100:
                clazz = LegacyBattery.class;
                break;
            case Spark:
            case FoldingDrone:
                clazz = SparkBattery.class;

                break;
            case Inspire2:
            case M200:
            case M210:
            case M210RTK:
                clazz = DualBattery.class;
                break;
            case Unknown:
                if (droneType == DroneType.A3 || droneType == DroneType.N3) {
                    clazz = CachedBattery.class;
                } else if (droneType == DroneType.A2) {
                    clazz = EventBattery.class;
                }
                break;
            default:
                break;
        }

        // The flag follows only this pass's class. A null class still leaves any earlier battery
        // in componentMap.
        ConnectivityUtil.isBatteryConnected = clazz != null;
        checkComponent(ComponentKey.BATTERY, clazz, isCallback);
    }

    /**
     * For the M210 and M210RTK types both camera slots decide the layout; every other platform
     * looks only at slot 0.
     */
    private void updateCamera(boolean isCallback) {
        Class<?> clazz = null;
        PlatformType platformType =
                DJIComponentManager.getInstance().getPlatformType();

        DJIComponentManager.CameraComponentType cameraComponentType1 =
                DJIComponentManager.getInstance().getCameraComponentType(0);
        if (platformType == PlatformType.M210RTK || platformType == PlatformType.M210) {
            DJIComponentManager.CameraComponentType cameraComponentType2 =
                    DJIComponentManager.getInstance().getCameraComponentType(1);
            // Both slots filled builds two cameras; slot 0 alone builds one at index 0; slot 1
            // alone builds one at index 1. With both slots empty, checkComponent is not called at
            // all.
            if (cameraComponentType1 != DJIComponentManager.CameraComponentType.None && cameraComponentType2 != DJIComponentManager.CameraComponentType.None) {
                clazz = CameraImpl.class;
                checkComponent(ComponentKey.CAMERA, clazz, isCallback, true, false);
            } else if (cameraComponentType1 != DJIComponentManager.CameraComponentType.None) {
                clazz = CameraImpl.class;
                checkComponent(ComponentKey.CAMERA, clazz, isCallback, false, false);
            } else if (cameraComponentType2 != DJIComponentManager.CameraComponentType.None) {
                checkComponent(ComponentKey.CAMERA, CameraImpl.class, isCallback, false, true);
                clazz = CameraImpl.class;
            }
        } else {
            // A camera in slot 0 counts on any platform except OSMOMobile, which never gets a
            // camera entry here.
            if (cameraComponentType1 != DJIComponentManager.CameraComponentType.None
                    &&
                    !(platformType.equals(PlatformType.OSMOMobile))) {
                clazz = CameraImpl.class;
            }
            checkComponent(ComponentKey.CAMERA, clazz, isCallback);
        }
        // Set after the check, so the flag reflects the class chosen in this pass.
        ConnectivityUtil.isCameraConnected = clazz != null;
    }

    /**
     * With isCallback false nothing is posted, which the constructor relies on. With true, every
     * component kind is re-evaluated against the current manager state.
     */
    private void updateComponent(boolean isCallback) {
        checkoutConnectStatus(isCallback);

        updateCamera(isCallback);

        updateGimbal(isCallback);

        updateFlightController(isCallback);

        updateBattery(isCallback);

        updateHandHeld(isCallback);

        updateAirLink(isCallback);

        updateRemoteController(isCallback);

        updateMobileRemoteController(isCallback);
    }

    /**
     * Every listed platform gets a flight controller. The Unknown type always gets one too:
     * ControlModeFlightController for A3 or N3 drones and FlightControllerDefaults otherwise. None
     * gets no class.
     */
    private void updateFlightController(boolean isCallback) {
        Class<?> clazz = null;
        PlatformType platformType =
                DJIComponentManager.getInstance().getPlatformType();
        DroneType droneType = DataOsdGetPushCommon.getInstance().getDroneType();

        switch (platformType) {
            case P3s:
            case P3x:
                clazz = IMUStateReporter.class;
                break;
            case M600Pro:
            case M600:
                clazz = ImuCalibrationSettings.class;
                break;
            case P4:
                clazz = IMUCalibrationConfig.class;
                break;
            case P4P:
            case P4A:
            case FoldingDrone:
            case Spark:
                clazz = FlightControllerBase.class;
                break;
            case Inspire2:
            case M200:
            case M210:
            case M210RTK:
                clazz = FlightControllerBase.class;
                break;
            case Inspire:
            case M100:
                clazz = IMUStateReporter.class;
                break;
            case P3c:
            case P3w:
                clazz = IMUStateReporter.class;
                break;
            case Unknown:
                if (droneType == DroneType.A3 || droneType == DroneType.N3) {
                    clazz = ControlModeFlightController.class;
                } else {
                    clazz = FlightControllerDefaults.class;
                }
                break;
            case None:
            default:
                break;
        }

        ConnectivityUtil.isFlightControllerConnected = clazz != null;
        checkComponent(ComponentKey.FLIGHT_CONTROLLER, clazz, isCallback);
    }

    /**
     * A Ronin gimbal component overrides whatever the platform type would choose.
     */
    private void updateGimbal(boolean isCallback) {
        Class<?> clazz = null;
        DJIComponentManager.GimbalComponentType gimbalComponentType =
                DJIComponentManager.getInstance().getGimbalComponentType();
        PlatformType platformType =
                DJIComponentManager.getInstance().getPlatformType();

        switch (gimbalComponentType) {
            case Ronin:
                clazz = RoninMxGimbal.class;
                break;
            default:
                break;
        }

        if (clazz == null) {  // the platform type only decides when no Ronin gimbal is attached
            switch (platformType) {
                case P3s:
                case P3x:
                    clazz = Phantom3Gimbal.class;
                    break;
                case P3c:
                case P3w:
                    clazz = Phantom3Gimbal.class;
                    break;
                case P4:
                case P4P:
                case P4A:
                    clazz = Phantom3CalibGimbal.class;
                    break;
                case Inspire:
                case M100:
                    clazz = Inspire1Gimbal.class;
                    break;
                case M600Pro:
                case M600:
                    clazz = Inspire1Gimbal.class;
                    break;
                // For the Unknown platform type, the gimbal depends on the slot 0 camera type: the
                // listed cameras give Inspire1Gimbal, and any other gives none.
                case Unknown:
                    DJIComponentManager.CameraComponentType cameraComponentType =
                            DJIComponentManager.getInstance().getCameraComponentType(0);
                    switch (cameraComponentType) {
                        case X3:
                        case X5:
                        case X5R:
                        case Z3:
                        case TAU336:
                        case TAU640:
                        case GD600:
                            clazz = Inspire1Gimbal.class;
                            break;
                        default:
                            break;
                    }
                    break;
                case OSMO:
                case OSMOMobile:
                    clazz = HandheldGimbal.class;
                    break;
                case Spark:
                    clazz = UnsupportedCalibrationGimbal.class;
                    break;
                case FoldingDrone:
                    clazz = Phantom3CalibGimbal.class;
                    break;
                case Inspire2:
                case M200:
                    clazz = FpvFilterGimbal.class;
                    break;
                case M210:
                case M210RTK:
                    clazz = FpvGimbal.class;
                    break;
                case None:
                default:
                    break;

            }
        }

        // The flag is set even when a null class leaves an earlier gimbal in place.
        ConnectivityUtil.isGimbalConnected = clazz != null;
        checkComponent(ComponentKey.GIMBAL, clazz, isCallback);
    }

    /**
     * Only the two OSMO platform types get a hand-held controller.
     */
    private void updateHandHeld(boolean isCallback) {
        Class<?> clazz = null;
        PlatformType platformType =
                DJIComponentManager.getInstance().getPlatformType();

        switch (platformType) {
            case OSMO:
                clazz = OSMOHandheldController.class;
                break;
            case OSMOMobile:
                clazz = OSMOMobileHandheldController.class;
                break;
            default:
                break;
        }

        ConnectivityUtil.isHandHeldConnected = clazz != null;
        checkComponent(ComponentKey.HAND_HELD_CONTROLLER, clazz, isCallback);
    }

    /**
     * Spark gets a mobile remote controller only while no remote controller is connected.
     * FoldingDrone gets one whenever mobile remote is enabled, and otherwise only while no remote
     * controller is connected.
     */
    private void updateMobileRemoteController(boolean isCallback) {
        Class<?> clazz = null;
        PlatformType platformType =
                DJIComponentManager.getInstance().getPlatformType();

        switch (platformType) {
            case Spark:
                if (!DJIUSBWifiSwitchManager.getInstance().isRemoteControllerConnected(null)) {
                    clazz = MobileRemoteController.class;
                }
                break;
            case FoldingDrone:
                if (!DJIUSBWifiSwitchManager.getInstance().isMobileRemoteEnabled(null)) {
                    if (!DJIUSBWifiSwitchManager.getInstance().isRemoteControllerConnected(null)) {
                        clazz = MobileRemoteController.class;
                    }
                } else {
                    clazz = MobileRemoteController.class;
                }
                break;
            default:
                break;
        }

        ConnectivityUtil.isMobileRemoteControllerConnected = clazz != null;
        checkComponent(ComponentKey.MOBILE_REMOTE_CONTROLLER, clazz, isCallback);

    }

    /**
     * Chosen from the remote-controller component type rather than the platform type, so a
     * controller and an aircraft can be identified separately.
     */
    private void updateRemoteController(boolean isCallback) {
        Class<?> clazz = null;
        DJIComponentManager.RcComponentType rcComponentType =
                DJIComponentManager.getInstance().getRcComponentType();
        switch (rcComponentType) {
            case P3P4:
                clazz = StandardRemoteController.class;
                break;
            case P4P:
            case P4A:
                clazz = StandardRemoteController.class;
                break;
            case P3c:
                clazz = DisabledRemoteController.class;
                break;
            case Inspire:
            case LB2:
                clazz = FullRemoteController.class;
                break;
            case P3w:
                clazz = StandardRemoteController.class;
                break;
            case Spark:
            case FoldingDrone:
                clazz = FiveDRemoteController.class;
                break;
            case Inspire2:
                clazz = MasterSlaveRemoteController.class;
                break;
            case Cendence:
                clazz = RemoteControllerNoTransformation.class;
                break;
            default:
                break;

        }

        ConnectivityUtil.isRemoteControllerConnected = clazz != null;
        checkComponent(ComponentKey.REMOTE_CONTROLLER, clazz, isCallback);

    }

    /**
     * Any DJISDKManager posted on the default EventBus triggers a full update with callbacks,
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(DJISDKManager mgr) {
        updateComponent(true);
        // Reposted only after the update, so subscribers to BaseProduct events see the new
        // components.
        EventBus.getDefault().post(this);
    }

    /**
     * Only unregisters from EventBus, so later DJISDKManager events stop rebuilding components;
     * existing components are not destroyed here.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Null for platforms that got no air link in the last update.
     */
    public AirLink getAirLink() {
        return (AirLink) componentMap.get(ComponentKey.AIR_LINK);
    }

    /**
     * Built from the battery group present at the first call that finds one; after that the same
     * list is returned until the group is rebuilt. Returns null while no group exists.
     */
    public synchronized List<Battery> getBatteries() {
        if (batteries == null) {
            List<BaseComponent> baseComponentList = componentGroupMap.get(ComponentGroupKey.BatteryGroup);
            if (baseComponentList != null) {
                batteries = new ArrayList<Battery>();
                for (int i = 0; i < baseComponentList.size(); i++) {
                    // Each group member must implement Battery, or the cast throws.
                    batteries.add((Battery) baseComponentList.get(i));
                }
            }
        }
        return batteries;
    }

    /**
     * For dual or six-cell batteries this is only the index-0 instance; getBatteries returns the
     * full set.
     */
    public Battery getBattery() {
        return (Battery) componentMap.get(ComponentKey.BATTERY);
    }

    /**
     * The index-0 camera, or the index-1 camera on an M210 type when only slot 1 is filled.
     */
    public Camera getCamera() {
        return (Camera) componentMap.get(ComponentKey.CAMERA);
    }

    public String getFirmwarePackageVersion() {
        // The extension value is cast unchecked, so a non-String value would throw
        // ClassCastException.
        return (String) ExtensionUtil.getExtensionValue("FirmwarePackageVersion");
    }

    public Gimbal getGimbal() {
        return (Gimbal) componentMap.get(ComponentKey.GIMBAL);
    }

    public Model getModel() {
        // Cast unchecked from the extension store, like the firmware version.
        return (Model) ExtensionUtil.getExtensionValue("ModelName");
    }

    /**
     * Result is delivered asynchronously through the callback.
     */
    public abstract void getName(final CommonCallbacks.CompletionCallbackWith<String> callback);

    public boolean isConnected() {
        // A missing Connection value counts as disconnected.
        Object isConnected = ExtensionUtil.getExtensionValue("Connection");
        boolean connected = false;
        if (isConnected != null) {
            connected = (boolean) isConnected;
        }
        // Every call also refreshes ProductLifecycleListener, including each call made from
        // checkoutConnectStatus.
        ProductLifecycleListener.getInstance().refreshProductConnectionStatus(connected);
        return connected;
    }

    public void setBaseProductListener(BaseProductListener productListener) {
        // Only replaces the reference; posts already queued may still reach the previous listener.
        this.productListener = productListener;
    }

    public void setDiagnosticsInformationCallback(DJIDiagnostics.DiagnosticsInformationCallback callback) {
        diagnosticsInformationCallback = callback;
        // A non-null callback gets an immediate report. A null one skips that query, but later
        // handler updates still pass the current field to DiagnosticsManager.
        if (callback != null) {
            DiagnosticsManager.getInstance().queryDiagnostics(diagnosticsHandlers, diagnosticsInformationCallback);
        }
    }

    /**
     * Both methods are invoked through CallbackDispatcher. onComponentChange can receive null for
     * either component, and the same instance twice for a kept camera.
     */
    public interface BaseProductListener {
        void onComponentChange(ComponentKey key, BaseComponent oldComponent, BaseComponent newComponent);

        void onConnectivityChange(boolean isConnected);
    }

    public abstract void setName(String name, final CommonCallbacks.CompletionCallback callback);

    @Override
    public String toString() {
        // Reflects the shared manager's current platform type, not anything stored in this
        // instance.
        return "" + DJIComponentManager.getInstance().getPlatformType();
    }

    /**
     * Each key has at most one entry in componentMap.
     */
    public enum ComponentKey {
        CAMERA,
        GIMBAL,
        REMOTE_CONTROLLER,
        FLIGHT_CONTROLLER,
        BATTERY,
        HAND_HELD_CONTROLLER,
        AIR_LINK,
        MOBILE_REMOTE_CONTROLLER
    }

    /**
     * Keys whose component can exist as several indexed instances, stored as lists in
     * componentGroupMap.
     */
    public enum ComponentGroupKey {
        BatteryGroup,
        GimbalGroup,
        CameraGroup,
    }
}
