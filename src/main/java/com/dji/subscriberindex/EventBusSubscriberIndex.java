/*
 * Maps each listed subscriber class to a greenrobot EventBus SimpleSubscriberInfo that names its
 * handler methods, the event type each handler takes and the thread it is delivered on. With this,
 * the bus can set up subscriptions without scanning classes by reflection. A static initializer
 * fills one shared HashMap through putIndex, once, when the class is loaded; getSubscriberInfo
 * then only reads that map. When this index is installed on an EventBus, the bus calls
 * getSubscriberInfo as an object registers and resolves each descriptor to a real method by name
 * and parameter type on that class. A class missing from the map yields null, and EventBus then
 * finds its handlers by reflection instead.
 */
package com.dji.subscriberindex;

import dji.internal.cache.component.Camera;
import dji.internal.cache.component.FlightController;
import dji.internal.camera.CameraImpl;
import dji.internal.camera.MavicProCameraPlayer;
import dji.internal.camera.MultiSourceVideoFeeder;
import dji.internal.camera.PlaybackDownloader;
import dji.internal.diagnostics.BatteryDiagnosticsHandler;
import dji.internal.diagnostics.CameraDiagnosticsHandler;
import dji.internal.diagnostics.CenterBoardDiagnosticsHandler;
import dji.internal.diagnostics.FlightControllerDiagnosticsHandler;
import dji.internal.diagnostics.FlightStateDiagnosticsHandler;
import dji.internal.diagnostics.GimbalDiagnosticsHandler;
import dji.internal.diagnostics.Module1860DiagnosticsHandler;
import dji.internal.diagnostics.Module2100DiagnosticsHandler;
import dji.internal.diagnostics.RemoteControllerDiagnosticsHandler;
import dji.internal.diagnostics.VideoDecoderDiagnosticsHandler;
import dji.internal.logics.FPVTipLogic;
import dji.internal.logics.LogicManager;
import dji.internal.logics.camera.CameraEventLogic;
import dji.internal.logics.countrycode.CountryCodeProvider;
import dji.internal.mission.operators.navigation.NavigationMissionTracker;
import dji.internal.mission.operators.panorama.PanoramaFileTracker;
import dji.internal.mission.operators.positioning.PositionMissionTracker;
import dji.internal.mission.operators.tracking.TrackingMissionTracker;
import dji.internal.mission.operators.visionpoint.VisionPointMissionTracker;
import dji.internal.mission.operators.waypoint.WaypointMissionTracker;
import dji.internal.sdklogs.SDKLogsEngine;
import dji.internal.version.AircraftVersionComponent;
import dji.internal.version.CameraVersionComponent;
import dji.internal.version.DJIVersionBaseComponent;
import dji.internal.version.RemoteControllerVersionComponent;
import dji.internal.version.VersionController;
import dji.internal.version.VersionRefreshEvent;
import dji.internal.version.observers.ConnectionVersionObserver;
import dji.internal.version.observers.DeviceVersionObserver;
import dji.internal.version.observers.LinkVersionObserver;
import dji.internal.video.VideoDecodeStatusListener;
import dji.log.DJISendPackWatcher;
import dji.log.LogDialog;
import dji.logic.album.manager.common.AlbumListObserver;
import dji.logic.album.manager.litchis.AlbumDownloadManager;
import dji.logic.album.manager.litchis.AlbumFileManager;
import dji.logic.album.manager.litchis.AlbumListManager;
import dji.logic.album.manager.litchis.AlbumPreviewManager;
import dji.logic.album.manager.litchis.AlbumStateManager;
import dji.logic.album.manager.litchis.AlbumThumbManager;
import dji.logic.bandwidth.MaxMcsLogic;
import dji.logic.camera.CameraStateLogic;
import dji.logic.connection.AircraftStateLogic;
import dji.logic.connection.HomePointLogic;
import dji.logic.manager.DJIUSBWifiSwitchManager;
import dji.logic.product.ProductConnectionLogic;
import dji.logic.vision.DJITrajectoryHelper;
import dji.logic.vision.DJIVisionHelper;
import dji.midware.aoabridge.AoaController;
import dji.midware.aoabridge.AoaDataBridge;
import dji.midware.aoabridge.AppClient;
import dji.midware.ar.ArFlightStateListener;
import dji.midware.ar.ArTrackingListener;
import dji.midware.ble.BLE;
import dji.midware.broadcastReceivers.DJINetWorkReceiver;
import dji.midware.component.DJIComponentManager;
import dji.midware.component.rc.RcComponentMonitor;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.NfzAccountEvent;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.data.manager.P3.DJIVideoEvent;
import dji.midware.data.manager.P3.DataCameraEvent;
import dji.midware.data.manager.P3.DataEvent;
import dji.midware.data.manager.P3.DataPortEvent;
import dji.midware.data.manager.P3.LinkStateDispatcher;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.Data1860GetPushCheckStatus;
import dji.midware.data.model.P3.Data2100GetPushCheckStatus;
import dji.midware.data.model.P3.DataADSBGetPushWarning;
import dji.midware.data.model.P3.DataADS_BGetPushUnlockInfo;
import dji.midware.data.model.P3.DataCameraAckReceiveFiles;
import dji.midware.data.model.P3.DataCameraActiveStatus;
import dji.midware.data.model.P3.DataCameraGetPushCurPanoFileName;
import dji.midware.data.model.P3.DataCameraGetPushFiles;
import dji.midware.data.model.P3.DataCameraGetPushLog;
import dji.midware.data.model.P3.DataCameraGetPushPlayBackParams;
import dji.midware.data.model.P3.DataCameraGetPushRawParams;
import dji.midware.data.model.P3.DataCameraGetPushRecordingName;
import dji.midware.data.model.P3.DataCameraGetPushShotInfo;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushShutterCmd;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetPushTapZoomStateInfo;
import dji.midware.data.model.P3.DataCameraGetPushTauParam;
import dji.midware.data.model.P3.DataCameraGetVideoParams;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataCenterGetPushCheckStatus;
import dji.midware.data.model.P3.DataCenterGetPushLog;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataDm368GetPushCheckStatus;
import dji.midware.data.model.P3.DataDm368GetPushStatus;
import dji.midware.data.model.P3.DataEyeGetPushAvoidanceParam;
import dji.midware.data.model.P3.DataEyeGetPushDrawState;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataEyeGetPushFaceDetectionTakeOffState;
import dji.midware.data.model.P3.DataEyeGetPushFixedWingState;
import dji.midware.data.model.P3.DataEyeGetPushFlatCheck;
import dji.midware.data.model.P3.DataEyeGetPushFrontAvoidance;
import dji.midware.data.model.P3.DataEyeGetPushPalmControlState;
import dji.midware.data.model.P3.DataEyeGetPushPointState;
import dji.midware.data.model.P3.DataEyeGetPushPseudoCameraParams;
import dji.midware.data.model.P3.DataEyeGetPushStabilizationState;
import dji.midware.data.model.P3.DataEyeGetPushTrackStatus;
import dji.midware.data.model.P3.DataEyeGetPushUAVState;
import dji.midware.data.model.P3.DataFlycActiveStatus;
import dji.midware.data.model.P3.DataFlycGetPushAvoid;
import dji.midware.data.model.P3.DataFlycGetPushAvoidParam;
import dji.midware.data.model.P3.DataFlycGetPushBoardRecv;
import dji.midware.data.model.P3.DataFlycGetPushCheckStatus;
import dji.midware.data.model.P3.DataFlycGetPushDeformStatus;
import dji.midware.data.model.P3.DataFlycGetPushFlycInstallError;
import dji.midware.data.model.P3.DataFlycGetPushForbidStatus;
import dji.midware.data.model.P3.DataFlycGetPushLog;
import dji.midware.data.model.P3.DataFlycGetPushParamsByHash;
import dji.midware.data.model.P3.DataFlycGetPushRTKLocationData;
import dji.midware.data.model.P3.DataFlycGetPushRequestLimitUpdate;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycGetPushUnlimitState;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionCurrentEvent;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataGimbalGetPushAbnormalStatus;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.data.model.P3.DataGimbalGetPushCheckStatus;
import dji.midware.data.model.P3.DataGimbalGetPushHandheldStickState;
import dji.midware.data.model.P3.DataGimbalGetPushLog;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataGimbalGetPushType;
import dji.midware.data.model.P3.DataGimbalGetPushUserParams;
import dji.midware.data.model.P3.DataGimbalQueryValue;
import dji.midware.data.model.P3.DataOnboardGetPushMixInfo;
import dji.midware.data.model.P3.DataOsdActiveStatus;
import dji.midware.data.model.P3.DataOsdGetPushChannalStatus;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataOsdGetPushLog;
import dji.midware.data.model.P3.DataOsdGetPushMaxMcs;
import dji.midware.data.model.P3.DataOsdGetPushPowerStatus;
import dji.midware.data.model.P3.DataOsdGetPushSDRNfParams;
import dji.midware.data.model.P3.DataOsdGetPushSdrConfigInfo;
import dji.midware.data.model.P3.DataOsdGetPushSdrSweepFrequency;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.midware.data.model.P3.DataOsdGetPushSweepFrequency;
import dji.midware.data.model.P3.DataOsdGetPushWirelessState;
import dji.midware.data.model.P3.DataOsdGetSDRPushCustomCodeRate;
import dji.midware.data.model.P3.DataRcAckGimbalCtrPermission;
import dji.midware.data.model.P3.DataRcGetFDPushConnectStatus;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushCheckStatus;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus2;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushLog;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.DataRcGetPushRcCustomButtonsStatus;
import dji.midware.data.model.P3.DataRcGetPushRcProCustomButtonsStatus;
import dji.midware.data.model.P3.DataRtkGetPushStatus;
import dji.midware.data.model.P3.DataSimulatorGetPushConnectHeartPacket;
import dji.midware.data.model.P3.DataSimulatorGetPushFlightStatusParams;
import dji.midware.data.model.P3.DataSimulatorGetPushMainControllerReturnParams;
import dji.midware.data.model.P3.DataSmartBatteryGetPushDynamicData;
import dji.midware.data.model.P3.DataWifiGetPushElecSignal;
import dji.midware.data.model.P3.DataWifiGetPushMasterSlaveStatus;
import dji.midware.data.model.P3.DataWifiGetPushSignal;
import dji.midware.data.model.P3.DataWifiGetPushSweepFrequency;
import dji.midware.data.model.P3.GetTrackingStatus;
import dji.midware.data.model.P3.PushStatusManager;
import dji.midware.data.model.camera.CameraEventHandler;
import dji.midware.data.model.camera.CameraLinkHandler;
import dji.midware.data.model.litchis.AlbumDownloadData;
import dji.midware.data.model.litchis.AlbumFileData;
import dji.midware.data.model.litchis.AlbumLinkData;
import dji.midware.data.model.litchis.AlbumListData;
import dji.midware.data.model.litchis.AlbumStateData;
import dji.midware.data.model.osd.OsdConfigMonitor;
import dji.midware.link.DJILinkType;
import dji.midware.media.DJIVideoDecoder;
import dji.midware.media.MediaCameraStateListener;
import dji.midware.media.HD.HdAlbumFileListener;
import dji.midware.media.HD.HdAlbumListListener;
import dji.midware.media.event.BokehEvent;
import dji.midware.media.player.PlaybackParamsListener;
import dji.midware.media.record.ExternalSdRecordingHelper;
import dji.midware.media.record.RecorderBase;
import dji.midware.media.record.RecorderManager;
import dji.midware.media.record.RecorderServiceListener;
import dji.midware.media.transcode.fullframe.FullFrameHardwareTranscoder;
import dji.midware.media.videostate.VideoParamsMonitor;
import dji.midware.usb.P3.DJIUsbAccessoryReceiver;
import dji.midware.usb.P3.LB2VideoController;
import dji.nfz.NfzUnlimitManager;
import dji.pilot.flyforbid.FlyforbidEventManager;
import dji.pilot.flyforbid.FlyfrbPolygonDataUpdateManager;
import dji.pilot.flyforbid.sdk.SDKFlyZoneWarningState;
import dji.publics.DJIObject.DJICrashHandler;
import dji.publics.DJIObject.DJIPublicObject;
import dji.publics.event.ExploreEvent;
import dji.sdk.airlink.LightbridgeLink;
import dji.sdk.airlink.WiFiLink;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.BatteryStateListener;
import dji.sdk.battery.EventBattery;
import dji.sdk.camera.PlaybackManager;
import dji.sdk.camera.view.CameraLiveView;
import dji.sdk.flightcontroller.FlightAssistant;
import dji.sdk.flightcontroller.FlightControllerBase;
import dji.sdk.flightcontroller.FlyZoneManager;
import dji.sdk.flightcontroller.Simulator;
import dji.sdk.flightcontroller.rtk.RTK;
import dji.sdk.gimbal.GimbalCalibrationMonitor;
import dji.sdk.gimbal.GimbalImpl;
import dji.sdk.gimbal.GimbalQueryHandler;
import dji.sdk.gimbal.GimbalStateMonitor;
import dji.sdk.gimbal.GimbalUserSettingsMonitor;
import dji.sdk.handheldcontroller.HandheldController;
import dji.sdk.mission.timeline.actions.AircraftYawAction;
import dji.sdk.mission.timeline.actions.GoHomeAction;
import dji.sdk.mission.timeline.actions.TakeOffAction;
import dji.sdk.realname.aircraftbinding.AircraftBindingManager;
import dji.sdk.realname.aircraftbinding.AircraftBindingSyncManager;
import dji.sdk.realname.uid.UidProvider;
import dji.sdk.remotecontroller.MasterSlaveRemoteController;
import dji.sdk.remotecontroller.RemoteControllerImpl;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdk.sdkmanager.GeoSyncFileService;
import dji.sdksharedlib.hardware.HardwareEvents;
import dji.sdksharedlib.hardware.abstractions.activation.ActivationAbstraction;
import dji.sdksharedlib.hardware.abstractions.airlink.videolink.EncodeModeLinkAbstraction;
import dji.sdksharedlib.hardware.abstractions.airlink.videolink.LightbridgeLinkAbstraction;
import dji.sdksharedlib.hardware.abstractions.ocusync.OcuSyncSdrLink;
import dji.sdksharedlib.hardware.abstractions.airlink.videolink.OnboardLinkAbstraction;
import dji.sdksharedlib.hardware.abstractions.airlink.videolink.VideoLinkConfigAbstraction;
import dji.sdksharedlib.hardware.abstractions.airlink.wifi.WifiLinkAbstraction;
import dji.sdksharedlib.hardware.abstractions.airlink.wifi.WifiSignalAbstraction;
import dji.sdksharedlib.hardware.abstractions.battery.BatteryAbstraction;
import dji.sdksharedlib.hardware.abstractions.battery.FlycBatteryAbstraction;
import dji.sdksharedlib.hardware.abstractions.camera.CameraShotAbstraction;
import dji.sdksharedlib.hardware.abstractions.camera.CameraStateAbstraction;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.DJICameraXTBaseAbstraction;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.ZenmuseCameraBase;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.ZenmuseRawCameraAbstraction;
import dji.sdksharedlib.hardware.abstractions.camera.zoom.TapZoomCameraAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.AvoidanceParamAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.DeformAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.FlightControllerAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.FlightParamsAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.OnboardRtkAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.RtkStatusAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.ActiveTrackBasicHandler;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.ActiveTrackCameraHandler;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.ActiveTrackIntelligentHandler;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.VisionAbstraction;
import dji.sdksharedlib.hardware.abstractions.gimbal.DJIGimbalAbstraction;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalAutoCalibrationAbstraction;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalBaseAbstraction;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalCalibrationAbstraction;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalMountAbstraction;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalSettingsAbstraction;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalYawLimitAbstraction;
import dji.sdksharedlib.hardware.abstractions.handheld.HandheldControllerAbstraction;
import dji.sdksharedlib.hardware.abstractions.handheld.HandheldPowerAbstraction;
import dji.sdksharedlib.hardware.abstractions.remotecontroller.CustomButtonsRemoteControllerAbstraction;
import dji.sdksharedlib.hardware.abstractions.remotecontroller.MasterSlaveRemoteControllerAbstraction;
import dji.sdksharedlib.hardware.abstractions.remotecontroller.ProRemoteControllerAbstraction;
import dji.sdksharedlib.hardware.abstractions.remotecontroller.RemoteControllerAbstraction;
import dji.sdksharedlib.hardware.sync.HardwarePushListener;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the SubscriberInfoIndex lookup that EventBus consults for a registering class and
 * again for each superclass it walks up to. Because entries are keyed by exact class, a class that
 * extends a listed one is not covered by its parent's entry for the handlers it declares itself;
 * it needs its own entry or it is scanned reflectively.
 */
public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class object; each value carries the method descriptors for
     * that one class. Only putIndex writes to it, and putIndex is called only from the static
     * initializer. Java's class-initialization rules therefore make the filled map visible to
     * every thread that later calls getSubscriberInfo, and no writes follow.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO_INDEX;

    static {
        // A plain HashMap is enough here because every put happens during class initialization,
        // before any other thread can call getSubscriberInfo. It starts at default capacity and
        // resizes as the entries below are added.
        SUBSCRIBER_INFO_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The constructor's second argument, true, is the check-superclass flag, set the same way
        // on every entry in this block. Six overloads share the name onEvent3BackgroundThread and
        // are told apart only by parameter type. Renaming a handler, or changing its parameter
        // type, without editing this entry makes EventBus's method lookup fail with an
        // EventBusException when an instance registers. Example: a DataRcGetPushParams posted from
        // the main thread is queued to EventBus's background poster, which runs queued events one
        // after another; posted from a worker thread, it runs inline on that worker.
        putIndex(new SimpleSubscriberInfo(RemoteControllerAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushRcCustomButtonsStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushGpsInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushBatteryInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushFollowFocus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushFollowFocus2.class, ThreadMode.BACKGROUND),
        }));

        // Only one event type is indexed for this class. Any other @Subscribe method it declares
        // is not registered while this entry exists, because an indexed class takes its methods
        // from this array rather than from a reflective scan. RecorderBase subscribes to the same
        // Service_Action type.
        putIndex(new SimpleSubscriberInfo(RecorderServiceListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", RecorderManager.Service_Action.class, ThreadMode.BACKGROUND),
        }));

        // AoaController.RcEvent is also indexed for AppClient with the same mode, so one post of
        // that event reaches both registered objects. Each call runs on the background poster or
        // on the posting thread, depending on where the post came from.
        putIndex(new SimpleSubscriberInfo(DJIUsbAccessoryReceiver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AoaController.RcEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataOsdGetPushCommon, DataOsdGetPushHome and DataFlycGetPushWayPointMissionInfo also
        // make up the entries for PositionMissionTracker and NavigationMissionTracker. A change to
        // how those three pushes are posted therefore affects all three trackers alike. The
        // waypoint current-event push is indexed here and nowhere else.
        putIndex(new SimpleSubscriberInfo(WaypointMissionTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushHome.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushWayPointMissionCurrentEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushWayPointMissionInfo.class, ThreadMode.BACKGROUND),
        }));

        // Needs only DataOsdGetPushCommon, the same single subscription indexed for
        // AircraftYawAction and GoHomeAction. In BACKGROUND mode, a push posted off the main
        // thread runs this handler on the posting thread. A slow handler therefore delays the
        // poster and every subscriber after it in that post.
        putIndex(new SimpleSubscriberInfo(TakeOffAction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
        }));

        // AlbumLinkData is shared with six other album listeners in this index, while
        // AlbumFileData is shared only with HdAlbumFileListener. Both handlers are overloads of
        // one method name, resolved by parameter type when the instance registers.
        putIndex(new SimpleSubscriberInfo(AlbumListManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumFileData.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumLinkData.class, ThreadMode.BACKGROUND),
        }));

        // This class is both a subscriber and an event type, since VersionController subscribes to
        // RemoteControllerVersionComponent objects. Here it listens for DJIVersionBaseComponent
        // posts and RcComponentType values. AircraftVersionComponent and CameraVersionComponent
        // follow the same pattern with PlatformType and CameraComponentType.
        putIndex(new SimpleSubscriberInfo(RemoteControllerVersionComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIVersionBaseComponent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.RcComponentType.class, ThreadMode.BACKGROUND),
        }));

        // DJILinkType, DataEvent and DataCameraEvent appear together here and in DJIProductManager
        // and LinkStateDispatcher; only LinkStateDispatcher raises their priority.
        // RcComponentMonitor is an event type here and a subscriber class elsewhere in this index.
        // The nested DataCameraGetPushStateInfo.Event is a distinct type from
        // DataCameraGetPushStateInfo, so only posts of the nested type reach that overload.
        putIndex(new SimpleSubscriberInfo(DJIComponentManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJILinkType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", RcComponentMonitor.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.Event.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", BLE.BLEEvent.class, ThreadMode.BACKGROUND),
        }));

        // One diagnostic push per handler class, a shape the other diagnostics handlers in this
        // index share. A new handler class needs a matching entry here, or EventBus scans it by
        // reflection at registration.
        putIndex(new SimpleSubscriberInfo(VideoDecoderDiagnosticsHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataDm368GetPushCheckStatus.class, ThreadMode.BACKGROUND),
        }));

        // Shares its one DataEvent subscription with LinkVersionObserver and
        // DeviceVersionObserver. DataEvent is subscribed by many classes in this index, so each
        // registered instance adds one more invocation to every DataEvent post.
        putIndex(new SimpleSubscriberInfo(ConnectionVersionObserver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
        }));

        // Overlaps RemoteControllerAbstraction on all six of that entry's push types and adds
        // DataRcAckGimbalCtrPermission. If both objects are registered, each gets its own call per
        // post. Because all these subscriptions have the default priority 0, their relative order
        // follows the order in which the objects registered, not the order of entries in this
        // file.
        putIndex(new SimpleSubscriberInfo(RemoteControllerImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushRcCustomButtonsStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushGpsInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushBatteryInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcAckGimbalCtrPermission.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushFollowFocus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushFollowFocus2.class, ThreadMode.BACKGROUND),
        }));

        // AlbumDownloadData is indexed only for this manager. AlbumLinkData is the overload it
        // shares with the other album managers and listeners.
        putIndex(new SimpleSubscriberInfo(AlbumDownloadManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumDownloadData.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumLinkData.class, ThreadMode.BACKGROUND),
        }));

        // DataGimbalGetPushAutoCalibrationStatus has eight subscriber classes in this index, all
        // in BACKGROUND mode. When that push is posted from the main thread, they run one after
        // another on the background poster rather than in parallel.
        putIndex(new SimpleSubscriberInfo(GimbalAutoCalibrationAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushAutoCalibrationStatus.class, ThreadMode.BACKGROUND),
        }));

        // Takes one check-status push, like the gimbal, camera, flight-controller and centre-board
        // diagnostics handlers. This index sets no priority between these handlers, so nothing
        // here orders them relative to one another.
        putIndex(new SimpleSubscriberInfo(RemoteControllerDiagnosticsHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushCheckStatus.class, ThreadMode.BACKGROUND),
        }));

        // DJINetWorkStatusEvent reaches six classes in this index. Here it is paired with
        // DataOsdGetPushCommon in BACKGROUND mode, even though several other subscribers take that
        // same push in ASYNC mode, so one common OSD post runs on different threads for different
        // subscribers.
        putIndex(new SimpleSubscriberInfo(CountryCodeProvider.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJINetWorkReceiver.DJINetWorkStatusEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraGetPushPlayBackParams is also indexed for PlaybackParamsListener and
        // PlaybackManager. Each registered instance of these three classes receives its own
        // invocation per post.
        putIndex(new SimpleSubscriberInfo(MavicProCameraPlayer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushPlayBackParams.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraGetPushTauParam appears here and for CameraImpl, nowhere else. The state-info
        // and shot-params overloads match ones indexed for CameraImpl, so with both registered,
        // one camera push produces a call on each.
        putIndex(new SimpleSubscriberInfo(DJICameraXTBaseAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushTauParam.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShotParams.class, ThreadMode.BACKGROUND),
        }));

        // ProductType is an event type for this class, LB2VideoController, VideoParamsMonitor,
        // AircraftStateLogic and LogicManager. Every post of a ProductType value therefore fans
        // out to every registered instance of those classes, matched by the posted object's class.
        putIndex(new SimpleSubscriberInfo(ProductConnectionLogic.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", ProductType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
        }));

        // A single network-status subscription. Any further @Subscribe methods this class might
        // declare are ignored while the entry exists, since indexed classes are not scanned.
        putIndex(new SimpleSubscriberInfo(UidProvider.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJINetWorkReceiver.DJINetWorkStatusEvent.class, ThreadMode.BACKGROUND),
        }));

        // The two handlers differ in name as well as mode. SDKFlyZoneWarningState is delivered on
        // the Android main thread: it runs inline when posted from that thread, and is queued to
        // the main looper otherwise. The airport takeoff state follows background rules.
        // FlightControllerAbstraction takes the same SDKFlyZoneWarningState in BACKGROUND mode, so
        // one post runs on two different threads.
        putIndex(new SimpleSubscriberInfo(FlyZoneManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIFlyForbidController.AirportWarningAreaTakeoffState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3MainThread", SDKFlyZoneWarningState.class, ThreadMode.MAIN),
        }));

        // Receives only DataEvent. When a DataEvent is posted off the main thread, this BACKGROUND
        // handler runs inline and delays the subscribers after it in that post.
        putIndex(new SimpleSubscriberInfo(DJISendPackWatcher.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
        }));

        // DJITrajectoryHelper.TrajectoryEvent is indexed only for this listener.
        // DJITrajectoryHelper itself has a separate entry, where it subscribes to DataCameraEvent,
        // and the two entries do not share anything through this map.
        putIndex(new SimpleSubscriberInfo(ArFlightStateListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushUAVState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJITrajectoryHelper.TrajectoryEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataEyeGetPushTrackStatus reaches five indexed classes. This handler,
        // ActiveTrackBasicHandler and ActiveTrackIntelligentHandler take nothing else.
        putIndex(new SimpleSubscriberInfo(ActiveTrackCameraHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushTrackStatus.class, ThreadMode.BACKGROUND),
        }));

        // One of seven classes indexed for DataFlycGetPushSmartBattery, each in BACKGROUND mode,
        // so a single smart-battery post makes up to seven handler calls.
        putIndex(new SimpleSubscriberInfo(EventBattery.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushSmartBattery.class, ThreadMode.BACKGROUND),
        }));

        // DataOsdGetPushCommon is taken in ASYNC mode here. Each post hands this handler to a
        // pooled thread, so it can run at the same time as the poster, as other subscribers, and
        // as the handling of the next post of the same push. State it shares with this class's
        // BACKGROUND overloads needs its own synchronization. PushStatusManager and
        // DJIPublicObject.FlycSnGetted are event types, so objects of those classes are what get
        // posted.
        putIndex(new SimpleSubscriberInfo(FlyforbidEventManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushForbidStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", PushStatusManager.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushRequestLimitUpdate.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataADS_BGetPushUnlockInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIFlyForbidController.RefreshFlyfrbDataState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJINetWorkReceiver.DJINetWorkStatusEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", FlyforbidEventManager.UpdateEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIPublicObject.FlycSnGetted.class, ThreadMode.BACKGROUND),
        }));

        // DataEyeGetPushStabilizationState is shared with TapZoomCameraAbstraction, CameraImpl and
        // VisionAbstraction. DataGimbalGetPushUserParams is BACKGROUND here, whereas GimbalImpl
        // and GimbalUserSettingsMonitor take it on the main thread, so one post of that push is
        // handled on different threads by different subscribers.
        putIndex(new SimpleSubscriberInfo(DJIGimbalAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushStabilizationState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushUserParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushParams.class, ThreadMode.BACKGROUND),
        }));

        // The home push is also indexed for the three mission trackers, FlightControllerBase,
        // FPVTipLogic, FlightStateDiagnosticsHandler and FlightControllerAbstraction. Here it
        // joins the generic DataEvent and DataCameraEvent subscriptions.
        putIndex(new SimpleSubscriberInfo(HomePointLogic.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushHome.class, ThreadMode.BACKGROUND),
        }));

        // Data1860GetPushCheckStatus is indexed only for this handler, so it is the sole indexed
        // receiver of that push.
        putIndex(new SimpleSubscriberInfo(Module1860DiagnosticsHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", Data1860GetPushCheckStatus.class, ThreadMode.BACKGROUND),
        }));

        // DataEyeGetPushException is shared with FlightAssistant, TrackingMissionTracker and
        // VisionAbstraction. DataEyeGetPushPointState is listed in no other entry.
        putIndex(new SimpleSubscriberInfo(VisionPointMissionTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushPointState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushException.class, ThreadMode.BACKGROUND),
        }));

        // RcComponentMonitor is registered as a subscriber here and also appears as an event type
        // in DJIComponentManager's entry. In this index the two roles are separate rows under
        // different keys.
        putIndex(new SimpleSubscriberInfo(RcComponentMonitor.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
        }));

        // Like FlyforbidEventManager, this class takes DataOsdGetPushCommon on the async pool, so
        // two consecutive pushes can be handled concurrently. NfzAccountEvent is indexed only here
        // and follows BACKGROUND rules.
        putIndex(new SimpleSubscriberInfo(DJIFlyForbidController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onEvent3BackgroundThread", NfzAccountEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataCenterGetPushBatteryCommon is also indexed for FPVTipLogic, BatteryAbstraction and
        // BatteryDiagnosticsHandler, each in BACKGROUND mode.
        putIndex(new SimpleSubscriberInfo(BatteryStateListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCenterGetPushBatteryCommon.class, ThreadMode.BACKGROUND),
        }));

        // Each overload receives one kind of version-component object. A posted
        // AircraftVersionComponent, RemoteControllerVersionComponent or CameraVersionComponent
        // reaches the handler whose parameter type matches its class. CameraStateAbstraction also
        // subscribes to CameraVersionComponent posts.
        putIndex(new SimpleSubscriberInfo(VersionController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AircraftVersionComponent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", RemoteControllerVersionComponent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", CameraVersionComponent.class, ThreadMode.BACKGROUND),
        }));

        // Network status only. AircraftBindingSyncManager is indexed in exactly the same way, so
        // both react to the same posts.
        putIndex(new SimpleSubscriberInfo(AircraftBindingManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJINetWorkReceiver.DJINetWorkStatusEvent.class, ThreadMode.BACKGROUND),
        }));

        // Overlaps FlightControllerAbstraction on six of these push types. Both classes take
        // DataOsdGetPushCommon, but this class does so in BACKGROUND mode and the abstraction in
        // ASYNC mode. DataFlycGetPushBoardRecv is indexed only here.
        putIndex(new SimpleSubscriberInfo(FlightControllerBase.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushBoardRecv.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushDeformStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushParamsByHash.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushSmartBattery.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushHome.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataADSBGetPushWarning.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushWayPointMissionInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOnboardGetPushMixInfo.class, ThreadMode.BACKGROUND),
        }));

        // DataWifiGetPushElecSignal is also taken by WifiLinkAbstraction and LogicManager, all
        // three in BACKGROUND mode.
        putIndex(new SimpleSubscriberInfo(WiFiLink.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataWifiGetPushElecSignal.class, ThreadMode.BACKGROUND),
        }));

        // GetTrackingStatus is indexed only for this listener.
        putIndex(new SimpleSubscriberInfo(ArTrackingListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", GetTrackingStatus.class, ThreadMode.BACKGROUND),
        }));

        // The event types are three LB2VideoController nested types and BaseProduct; EncodeMode is
        // also indexed for EncodeModeLinkAbstraction. A posted BaseProduct object reaches this
        // handler. With EventBus's default event inheritance, a posted object whose class extends
        // BaseProduct reaches it as well.
        putIndex(new SimpleSubscriberInfo(MultiSourceVideoFeeder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", LB2VideoController.EncodeMode.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", LB2VideoController.SingleType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", LB2VideoController.DualType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", BaseProduct.class, ThreadMode.BACKGROUND),
        }));

        // Takes raw-parameter pushes, as ZenmuseRawCameraAbstraction and CameraImpl do. Each
        // registered instance is invoked separately for every post.
        putIndex(new SimpleSubscriberInfo(ZenmuseCameraBase.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushRawParams.class, ThreadMode.BACKGROUND),
        }));

        // Dispatch is by event type, so the order of descriptors within one array does not change
        // which event reaches which handler. Listing DataCameraEvent before DataEvent here has no
        // effect on delivery.
        putIndex(new SimpleSubscriberInfo(DJIUSBWifiSwitchManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
        }));

        // With sixteen handlers, this is among the largest entries. Fifteen follow BACKGROUND
        // rules. DataCameraEvent alone is handled by onEvent3MainThread on the Android main
        // thread, so a DataCameraEvent posted from a worker is queued to the main looper and runs
        // after the poster moves on. The other pushes may run inline on the posting thread.
        putIndex(new SimpleSubscriberInfo(FPVTipLogic.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushCheckStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushCheckStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushChannalStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataSmartBatteryGetPushDynamicData.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCenterGetPushBatteryCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushSmartBattery.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataWifiGetPushSignal.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushSignalQuality.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushBatteryInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushHome.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIVideoEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3MainThread", DataCameraEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataOsdGetPushSweepFrequency is shared with LightbridgeLink. DataRcGetPushParams makes
        // this class another receiver of the remote-controller parameter push, alongside the two
        // RC classes and FlightControllerAbstraction.
        putIndex(new SimpleSubscriberInfo(LightbridgeLinkAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushSignalQuality.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushSweepFrequency.class, ThreadMode.BACKGROUND),
        }));

        // One of the eight auto-calibration listeners. All of them share BACKGROUND mode and
        // priority 0, so their calls follow registration order.
        putIndex(new SimpleSubscriberInfo(GimbalSettingsAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushAutoCalibrationStatus.class, ThreadMode.BACKGROUND),
        }));

        // Same shape as GimbalSettingsAbstraction's entry. If the class's handler signature does
        // not match this descriptor, registration throws instead of quietly skipping the handler.
        putIndex(new SimpleSubscriberInfo(GimbalCalibrationMonitor.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushAutoCalibrationStatus.class, ThreadMode.BACKGROUND),
        }));

        // Receives the same two battery pushes as BatteryDiagnosticsHandler, with the same modes.
        putIndex(new SimpleSubscriberInfo(BatteryAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCenterGetPushBatteryCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushSmartBattery.class, ThreadMode.BACKGROUND),
        }));

        // DataGimbalGetPushParams is ASYNC here, unlike every other subscriber of that push in
        // this index. This handler can therefore overlap both the BACKGROUND handlers of other
        // classes for the same post and this class's own two BACKGROUND overloads.
        putIndex(new SimpleSubscriberInfo(HandheldControllerAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushParams.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShutterCmd.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushHandheldStickState.class, ThreadMode.BACKGROUND),
        }));

        // AlbumListData reaches this manager, HdAlbumListListener, AlbumPreviewManager,
        // AlbumThumbManager and AlbumListObserver.
        putIndex(new SimpleSubscriberInfo(AlbumFileManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumListData.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumLinkData.class, ThreadMode.BACKGROUND),
        }));

        // DataOsdGetPushConfig is shared with VideoLinkConfigAbstraction. OsdConfigMonitor objects
        // are also posted as events to LB2VideoController.
        putIndex(new SimpleSubscriberInfo(OsdConfigMonitor.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushConfig.class, ThreadMode.BACKGROUND),
        }));

        // Takes the common and home OSD pushes in BACKGROUND mode, under the same delivery rules
        // as the mission trackers.
        putIndex(new SimpleSubscriberInfo(FlightStateDiagnosticsHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushHome.class, ThreadMode.BACKGROUND),
        }));

        // Subscribes to two DJIComponentManager nested types. A posted RcComponentType or
        // PlatformType value is routed to its overload by the value's class.
        putIndex(new SimpleSubscriberInfo(SDKLogsEngine.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.RcComponentType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.PlatformType.class, ThreadMode.BACKGROUND),
        }));

        // Fourteen handlers. Only DataOsdGetPushCommon uses ASYNC, so that push can be processed
        // while the other thirteen overloads of this instance run under BACKGROUND rules. Of the
        // three simulator pushes, DataSimulatorGetPushFlightStatusParams is also indexed for
        // Simulator; the other two appear only here.
        putIndex(new SimpleSubscriberInfo(FlightControllerAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", SDKFlyZoneWarningState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushAvoid.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataSimulatorGetPushMainControllerReturnParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushAvoidParam.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataSimulatorGetPushConnectHeartPacket.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataSimulatorGetPushFlightStatusParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushFlycInstallError.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataADSBGetPushWarning.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushParamsByHash.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushWayPointMissionInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushHome.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushSmartBattery.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraGetPushStateInfo is indexed for many camera-related classes, and each
        // registered one gets its own call per post.
        putIndex(new SimpleSubscriberInfo(MediaCameraStateListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3MainThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
        }));

        // Takes only the track-status push, the same as ActiveTrackCameraHandler and
        // ActiveTrackIntelligentHandler.
        putIndex(new SimpleSubscriberInfo(ActiveTrackBasicHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushTrackStatus.class, ThreadMode.BACKGROUND),
        }));

        // RecorderBase.RecorderStatus is indexed only here. DataEyeGetPushPseudoCameraParams is
        // shared with CameraStateAbstraction and CameraImpl.
        putIndex(new SimpleSubscriberInfo(CameraShotAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShotParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushPseudoCameraParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShotInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", RecorderBase.RecorderStatus.class, ThreadMode.BACKGROUND),
        }));

        // Same two event types and modes as AlbumFileManager's entry.
        putIndex(new SimpleSubscriberInfo(HdAlbumListListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumListData.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumLinkData.class, ThreadMode.BACKGROUND),
        }));

        // The same trio as WaypointMissionTracker, without the waypoint current-event push.
        putIndex(new SimpleSubscriberInfo(PositionMissionTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushHome.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushWayPointMissionInfo.class, ThreadMode.BACKGROUND),
        }));

        // The posted DJISDKManager object is the event here, delivered on the Android main thread;
        // RTK takes the same event type in BACKGROUND mode. DJISDKManager and BaseProduct each
        // appear in this index both as a subscriber and as an event type.
        putIndex(new SimpleSubscriberInfo(BaseProduct.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3MainThread", DJISDKManager.class, ThreadMode.MAIN),
        }));

        // AlbumFileData plus AlbumLinkData, as in AlbumListManager's entry.
        putIndex(new SimpleSubscriberInfo(HdAlbumFileListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumFileData.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumLinkData.class, ThreadMode.BACKGROUND),
        }));

        // DataOsdGetPushPowerStatus also reaches DJIProductManager and HandheldPowerAbstraction.
        putIndex(new SimpleSubscriberInfo(HandheldController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushPowerStatus.class, ThreadMode.BACKGROUND),
        }));

        // Three activation-status pushes, three component-type values, DataEvent and the common
        // OSD push. Only the common OSD push is ASYNC, so it alone can run concurrently with the
        // poster and with this instance's other handlers.
        putIndex(new SimpleSubscriberInfo(ActivationAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycActiveStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraActiveStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdActiveStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.RcComponentType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.CameraComponentType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.PlatformType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.ASYNC),
        }));

        // AppClient.Status objects are the events here, while AppClient's own entry subscribes to
        // AoaController.RcEvent. The two classes therefore appear in each other's entries.
        putIndex(new SimpleSubscriberInfo(AoaController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AppClient.Status.class, ThreadMode.BACKGROUND),
        }));

        // OsdConfigMonitor and ProductType are event types here. DataDm368GetPushStatus is shared
        // with VideoLinkConfigAbstraction.
        putIndex(new SimpleSubscriberInfo(LB2VideoController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataDm368GetPushStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", OsdConfigMonitor.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", ProductType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
        }));

        // The same single subscription as DJIUsbAccessoryReceiver.
        putIndex(new SimpleSubscriberInfo(AppClient.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AoaController.RcEvent.class, ThreadMode.BACKGROUND),
        }));

        // Three signal pushes, all BACKGROUND. DataOsdGetPushSignalQuality also reaches
        // FPVTipLogic, LightbridgeLinkAbstraction and OcuSyncSdrLink.
        putIndex(new SimpleSubscriberInfo(WifiLinkAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushSignalQuality.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataWifiGetPushSignal.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataWifiGetPushElecSignal.class, ThreadMode.BACKGROUND),
        }));

        // One of three version observers that take only DataEvent.
        putIndex(new SimpleSubscriberInfo(LinkVersionObserver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataOsdGetPushMaxMcs is indexed only for this class.
        putIndex(new SimpleSubscriberInfo(MaxMcsLogic.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushMaxMcs.class, ThreadMode.BACKGROUND),
        }));

        // Indexed exactly like AircraftBindingManager.
        putIndex(new SimpleSubscriberInfo(AircraftBindingSyncManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJINetWorkReceiver.DJINetWorkStatusEvent.class, ThreadMode.BACKGROUND),
        }));

        // Raw-parameter push only, as in ZenmuseCameraBase's entry.
        putIndex(new SimpleSubscriberInfo(ZenmuseRawCameraAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushRawParams.class, ThreadMode.BACKGROUND),
        }));

        // RecorderManager.Service_Action reaches this class and RecorderServiceListener.
        // ExternalSdRecordingHelper.ExternalStorageUiEvent is indexed only here.
        putIndex(new SimpleSubscriberInfo(RecorderBase.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", RecorderManager.Service_Action.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", ExternalSdRecordingHelper.ExternalStorageUiEvent.class, ThreadMode.BACKGROUND),
        }));

        // The user-params handler is delivered on the Android main thread, so if that push is
        // posted from a worker it runs later through the main looper. The params handler follows
        // BACKGROUND rules. A main-thread handler that blocks stalls the UI thread.
        putIndex(new SimpleSubscriberInfo(GimbalImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3MainThread", DataGimbalGetPushUserParams.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushParams.class, ThreadMode.BACKGROUND),
        }));

        // DJIVideoEvent is also taken by FPVTipLogic, in BACKGROUND mode as here.
        putIndex(new SimpleSubscriberInfo(FullFrameHardwareTranscoder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIVideoEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataRcGetPushRcProCustomButtonsStatus is indexed only here, whereas the non-Pro
        // custom-buttons push reaches three classes.
        putIndex(new SimpleSubscriberInfo(ProRemoteControllerAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushRcProCustomButtonsStatus.class, ThreadMode.BACKGROUND),
        }));

        // Takes only the camera state-info push.
        putIndex(new SimpleSubscriberInfo(CameraStateLogic.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
        }));

        // DataWifiGetPushMasterSlaveStatus also reaches MasterSlaveRemoteControllerAbstraction.
        putIndex(new SimpleSubscriberInfo(MasterSlaveRemoteController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataWifiGetPushMasterSlaveStatus.class, ThreadMode.BACKGROUND),
        }));

        // DataRtkGetPushStatus reaches this class, RTK and OnboardRtkAbstraction.
        putIndex(new SimpleSubscriberInfo(RtkStatusAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRtkGetPushStatus.class, ThreadMode.BACKGROUND),
        }));

        // VersionRefreshEvent is indexed only for this class. A class that extends it is looked up
        // under its own key first. EventBus then asks again for each superclass while walking up
        // the hierarchy, skipping Java and Android system classes.
        putIndex(new SimpleSubscriberInfo(DJIVersionBaseComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", VersionRefreshEvent.class, ThreadMode.BACKGROUND),
        }));

        // Another of the auto-calibration listeners, with the same single BACKGROUND subscription.
        putIndex(new SimpleSubscriberInfo(GimbalCalibrationAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushAutoCalibrationStatus.class, ThreadMode.BACKGROUND),
        }));

        // Only the sweep-frequency push, which is shared with LightbridgeLinkAbstraction.
        putIndex(new SimpleSubscriberInfo(LightbridgeLink.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushSweepFrequency.class, ThreadMode.BACKGROUND),
        }));

        // A single common OSD push in BACKGROUND mode, like TakeOffAction and GoHomeAction.
        putIndex(new SimpleSubscriberInfo(AircraftYawAction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
        }));

        // Same single subscription as AircraftYawAction. Each action instance that registers gets
        // its own call per common OSD post.
        putIndex(new SimpleSubscriberInfo(GoHomeAction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
        }));

        // DataGimbalGetPushCheckStatus also reaches FPVTipLogic.
        putIndex(new SimpleSubscriberInfo(GimbalDiagnosticsHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushCheckStatus.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraGetPushTapZoomStateInfo is indexed only here. The shot-params and
        // stabilization pushes are shared with CameraImpl.
        putIndex(new SimpleSubscriberInfo(TapZoomCameraAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushTapZoomStateInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShotParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushStabilizationState.class, ThreadMode.BACKGROUND),
        }));

        // Both handlers share one method name and differ only in parameter type. DataPortEvent is
        // delivered on the Android main thread.
        putIndex(new SimpleSubscriberInfo(DJISDKManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3MainThread", HardwareEvents.HardwarePushEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3MainThread", DataPortEvent.class, ThreadMode.MAIN),
        }));

        // Four DJIComponentManager nested types. GimbalComponentType appears only in this entry.
        putIndex(new SimpleSubscriberInfo(HardwareEvents.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.PlatformType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.GimbalComponentType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.RcComponentType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.CameraComponentType.class, ThreadMode.BACKGROUND),
        }));

        // The same two battery pushes as BatteryAbstraction.
        putIndex(new SimpleSubscriberInfo(BatteryDiagnosticsHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCenterGetPushBatteryCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushSmartBattery.class, ThreadMode.BACKGROUND),
        }));

        // All seven of these vision and avoidance pushes are also indexed for VisionAbstraction.
        // DataFlycGetPushAvoidParam further reaches FlightControllerAbstraction and
        // AvoidanceParamAbstraction.
        putIndex(new SimpleSubscriberInfo(FlightAssistant.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushAvoidanceParam.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushFrontAvoidance.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushAvoidParam.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushFlatCheck.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushException.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushFaceDetectionTakeOffState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushPalmControlState.class, ThreadMode.BACKGROUND),
        }));

        // DataGimbalGetPushAbnormalStatus is indexed only for this class.
        putIndex(new SimpleSubscriberInfo(GimbalMountAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushAbnormalStatus.class, ThreadMode.BACKGROUND),
        }));

        // Takes the simulator flight-status push, which FlightControllerAbstraction also takes.
        putIndex(new SimpleSubscriberInfo(Simulator.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataSimulatorGetPushFlightStatusParams.class, ThreadMode.BACKGROUND),
        }));

        // Six handlers. DataOsdGetPushCommon is ASYNC and the rest are BACKGROUND, so the common
        // push can be handled on a pool thread while this instance's link and state pushes run on
        // the background poster or the posting thread.
        putIndex(new SimpleSubscriberInfo(DJIProductManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJILinkType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushPowerStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraEvent only. CameraLinkHandler, DJIVisionHelper, DJITrajectoryHelper and
        // CameraEventLogic are indexed the same way.
        putIndex(new SimpleSubscriberInfo(CameraEventHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraGetVideoParams is indexed only here. The other four event types are shared
        // with camera and flight classes.
        putIndex(new SimpleSubscriberInfo(VideoParamsMonitor.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", ProductType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShotParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetVideoParams.class, ThreadMode.BACKGROUND),
        }));

        // DataFlycGetPushDeformStatus also reaches FlightControllerBase.
        putIndex(new SimpleSubscriberInfo(DeformAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushDeformStatus.class, ThreadMode.BACKGROUND),
        }));

        // Data2100GetPushCheckStatus also reaches LogicManager.
        putIndex(new SimpleSubscriberInfo(Module2100DiagnosticsHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", Data2100GetPushCheckStatus.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraGetPushCurPanoFileName is indexed only for this tracker.
        putIndex(new SimpleSubscriberInfo(PanoramaFileTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushCurPanoFileName.class, ThreadMode.BACKGROUND),
        }));

        // Another single auto-calibration subscription.
        putIndex(new SimpleSubscriberInfo(GimbalBaseAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushAutoCalibrationStatus.class, ThreadMode.BACKGROUND),
        }));

        // Network status only, like the two binding managers.
        putIndex(new SimpleSubscriberInfo(FlyfrbPolygonDataUpdateManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJINetWorkReceiver.DJINetWorkStatusEvent.class, ThreadMode.BACKGROUND),
        }));

        // Listens for DJIVersionBaseComponent posts and PlatformType values. VersionController in
        // turn subscribes to AircraftVersionComponent posts.
        putIndex(new SimpleSubscriberInfo(AircraftVersionComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIVersionBaseComponent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.PlatformType.class, ThreadMode.BACKGROUND),
        }));

        // BokehEvent and DataCameraGetPushRecordingName feed this abstraction.
        // CameraVersionComponent objects are events here as well as for VersionController.
        putIndex(new SimpleSubscriberInfo(CameraStateAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", BokehEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushPseudoCameraParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushRecordingName.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", CameraVersionComponent.class, ThreadMode.BACKGROUND),
        }));

        // DJISDKManager is an event type here in BACKGROUND mode, while BaseProduct takes the same
        // type on the main thread.
        putIndex(new SimpleSubscriberInfo(RTK.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJISDKManager.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushRTKLocationData.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRtkGetPushStatus.class, ThreadMode.BACKGROUND),
        }));

        // DataEvent only, in BACKGROUND mode.
        putIndex(new SimpleSubscriberInfo(AoaDataBridge.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
        }));

        // Priority 100 on all three places this class ahead of every priority-0 subscriber in each
        // event type's subscription list. The false marks each subscription non-sticky, so
        // registering does not replay the last sticky event. Example: for a DataEvent posted from
        // a worker thread, the handlers of LinkStateDispatcher and DataCommonGetVersion, both at
        // 100, run inline first. Then come the priority-0 BACKGROUND ones, such as
        // DJIComponentManager's.
        putIndex(new SimpleSubscriberInfo(LinkStateDispatcher.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND, 100, false),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND, 100, false),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJILinkType.class, ThreadMode.BACKGROUND, 100, false),
        }));

        // The power-status push, also indexed for HandheldController and DJIProductManager.
        putIndex(new SimpleSubscriberInfo(HandheldPowerAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushPowerStatus.class, ThreadMode.BACKGROUND),
        }));

        // Playback params only, like MavicProCameraPlayer and PlaybackManager.
        putIndex(new SimpleSubscriberInfo(PlaybackParamsListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushPlayBackParams.class, ThreadMode.BACKGROUND),
        }));

        // AlbumListData plus AlbumLinkData, as AlbumFileManager and AlbumThumbManager take them.
        putIndex(new SimpleSubscriberInfo(AlbumPreviewManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumListData.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumLinkData.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraEvent only.
        putIndex(new SimpleSubscriberInfo(DJIVisionHelper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
        }));

        // A priority-100 DataEvent subscriber, level with LinkStateDispatcher. Between those two,
        // whichever registered first is called first.
        putIndex(new SimpleSubscriberInfo(DataCommonGetVersion.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND, 100, false),
        }));

        // DataOnboardGetPushMixInfo reaches this class, FlightControllerBase and
        // OnboardRtkAbstraction.
        putIndex(new SimpleSubscriberInfo(OnboardLinkAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOnboardGetPushMixInfo.class, ThreadMode.BACKGROUND),
        }));

        // ExploreEvent follows BACKGROUND rules. DataFlycGetPushUnlimitState is delivered on the
        // Android main thread and is indexed only here.
        putIndex(new SimpleSubscriberInfo(NfzUnlimitManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", ExploreEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3MainThread", DataFlycGetPushUnlimitState.class, ThreadMode.MAIN),
        }));

        // DataCenterGetPushCheckStatus is indexed only for this handler.
        putIndex(new SimpleSubscriberInfo(CenterBoardDiagnosticsHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCenterGetPushCheckStatus.class, ThreadMode.BACKGROUND),
        }));

        // HardwareEvents.HardwarePushEvent reaches this listener and DJISDKManager.
        putIndex(new SimpleSubscriberInfo(HardwarePushListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", HardwareEvents.HardwarePushEvent.class, ThreadMode.BACKGROUND),
        }));

        // Five OSD pushes. Only DataOsdGetPushSignalQuality is shared; the other four are indexed
        // only for this class. Its nested SweepFrequencyListener has a separate entry, since
        // lookup is by exact class.
        putIndex(new SimpleSubscriberInfo(OcuSyncSdrLink.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetSDRPushCustomCodeRate.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushSdrConfigInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushSignalQuality.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushSDRNfParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushWirelessState.class, ThreadMode.BACKGROUND),
        }));

        // The common OSD push is ASYNC here and the other three are BACKGROUND. ProductType is a
        // posted value, matched by class.
        putIndex(new SimpleSubscriberInfo(AircraftStateLogic.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onEvent3BackgroundThread", ProductType.class, ThreadMode.BACKGROUND),
        }));

        // A nested class gets its own key. Registering an instance of WifiSignalAbstraction does
        // not register this listener's handler, and registering the listener does not register the
        // outer class's handler.
        putIndex(new SimpleSubscriberInfo(WifiSignalAbstraction.SweepFrequencyListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataWifiGetPushSweepFrequency.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraEvent only.
        putIndex(new SimpleSubscriberInfo(DJITrajectoryHelper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraAckReceiveFiles and DataCameraGetPushFiles are indexed only here. DataEvent
        // joins them in BACKGROUND mode.
        putIndex(new SimpleSubscriberInfo(PlaybackDownloader.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraAckReceiveFiles.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushFiles.class, ThreadMode.BACKGROUND),
        }));

        // DataGimbalGetPushParams and the auto-calibration push, both BACKGROUND.
        putIndex(new SimpleSubscriberInfo(GimbalStateMonitor.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushAutoCalibrationStatus.class, ThreadMode.BACKGROUND),
        }));

        // DJICrashHandler.DJICrashEvent is indexed only for this class. It is paired with the
        // camera state-info push.
        putIndex(new SimpleSubscriberInfo(ServiceManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJICrashHandler.DJICrashEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
        }));

        // Seven handlers, all BACKGROUND. ProductType is posted as a value and
        // Data2100GetPushCheckStatus is shared with Module2100DiagnosticsHandler.
        putIndex(new SimpleSubscriberInfo(LogicManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushChannalStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataWifiGetPushElecSignal.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", ProductType.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushCheckStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", Data2100GetPushCheckStatus.class, ThreadMode.BACKGROUND),
        }));

        // This FlightController, from dji.internal.cache.component, is a separate key from
        // FlightControllerBase and FlightControllerAbstraction. Here it takes only PlatformType
        // values.
        putIndex(new SimpleSubscriberInfo(FlightController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.PlatformType.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraEvent only.
        putIndex(new SimpleSubscriberInfo(CameraLinkHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataRcGetFDPushConnectStatus is indexed only here. The custom-buttons push is shared
        // with both RC classes.
        putIndex(new SimpleSubscriberInfo(CustomButtonsRemoteControllerAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushRcCustomButtonsStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetFDPushConnectStatus.class, ThreadMode.BACKGROUND),
        }));

        // AlbumListData and AlbumLinkData, matching AlbumPreviewManager's entry.
        putIndex(new SimpleSubscriberInfo(AlbumThumbManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumListData.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumLinkData.class, ThreadMode.BACKGROUND),
        }));

        // As in GimbalImpl, the user-params handler runs on the main thread. The calibration
        // handler follows BACKGROUND rules.
        putIndex(new SimpleSubscriberInfo(GimbalUserSettingsMonitor.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3MainThread", DataGimbalGetPushUserParams.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushAutoCalibrationStatus.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraGetPushShotParams, which several camera classes in this index also take.
        putIndex(new SimpleSubscriberInfo(CameraLiveView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShotParams.class, ThreadMode.BACKGROUND),
        }));

        // DataDm368GetPushStatus and DataOsdGetPushConfig, each shared with another entry.
        putIndex(new SimpleSubscriberInfo(VideoLinkConfigAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataDm368GetPushStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushConfig.class, ThreadMode.BACKGROUND),
        }));

        // CameraComponentType values and DJIVersionBaseComponent posts, mirroring the other two
        // version components.
        putIndex(new SimpleSubscriberInfo(CameraVersionComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIVersionBaseComponent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.CameraComponentType.class, ThreadMode.BACKGROUND),
        }));

        // Smart-battery push only.
        putIndex(new SimpleSubscriberInfo(FlycBatteryAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushSmartBattery.class, ThreadMode.BACKGROUND),
        }));

        // DataFlycGetPushAvoidParam only.
        putIndex(new SimpleSubscriberInfo(AvoidanceParamAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushAvoidParam.class, ThreadMode.BACKGROUND),
        }));

        // DataGimbalQueryValue is indexed only for this handler.
        putIndex(new SimpleSubscriberInfo(GimbalQueryHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalQueryValue.class, ThreadMode.BACKGROUND),
        }));

        // Track-status push only.
        putIndex(new SimpleSubscriberInfo(ActiveTrackIntelligentHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushTrackStatus.class, ThreadMode.BACKGROUND),
        }));

        // DataFlycGetPushParamsByHash reaches this class, FlightControllerBase and
        // FlightControllerAbstraction.
        putIndex(new SimpleSubscriberInfo(FlightParamsAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushParamsByHash.class, ThreadMode.BACKGROUND),
        }));

        // The same trio as PositionMissionTracker.
        putIndex(new SimpleSubscriberInfo(NavigationMissionTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushHome.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushWayPointMissionInfo.class, ThreadMode.BACKGROUND),
        }));

        // Eight camera pushes, all BACKGROUND. No other entry combines the raw-params and
        // Tau-params pushes with stabilization state.
        putIndex(new SimpleSubscriberInfo(CameraImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushPseudoCameraParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShotParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushRecordingName.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShotInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushRawParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushTauParam.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushStabilizationState.class, ThreadMode.BACKGROUND),
        }));

        // DataFlycGetPushCheckStatus also reaches FPVTipLogic and LogicManager.
        putIndex(new SimpleSubscriberInfo(FlightControllerDiagnosticsHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushCheckStatus.class, ThreadMode.BACKGROUND),
        }));

        // DataCameraEvent only.
        putIndex(new SimpleSubscriberInfo(CameraEventLogic.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraEvent.class, ThreadMode.BACKGROUND),
        }));

        // DJIVideoDecoder.VideoDecodeStatus is delivered on the Android main thread and is indexed
        // only here.
        putIndex(new SimpleSubscriberInfo(VideoDecodeStatusListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3MainThread", DJIVideoDecoder.VideoDecodeStatus.class, ThreadMode.MAIN),
        }));

        // Only AlbumListData, without the AlbumLinkData overload that the album managers carry.
        putIndex(new SimpleSubscriberInfo(AlbumListObserver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumListData.class, ThreadMode.BACKGROUND),
        }));

        // This Camera, from dji.internal.cache.component, is keyed separately from CameraImpl. Its
        // handlers overlap CameraImpl on three pushes and add CameraComponentType.
        putIndex(new SimpleSubscriberInfo(Camera.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShotParams.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushShotInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DJIComponentManager.CameraComponentType.class, ThreadMode.BACKGROUND),
        }));

        // Common OSD push in BACKGROUND mode.
        putIndex(new SimpleSubscriberInfo(GeoSyncFileService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
        }));

        // DataEvent only, like the other two version observers.
        putIndex(new SimpleSubscriberInfo(DeviceVersionObserver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
        }));

        // DataOsdGetPushSdrSweepFrequency is indexed only for this nested listener.
        putIndex(new SimpleSubscriberInfo(OcuSyncSdrLink.SweepFrequencyListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushSdrSweepFrequency.class, ThreadMode.BACKGROUND),
        }));

        // AlbumStateData is indexed only for this manager.
        putIndex(new SimpleSubscriberInfo(AlbumStateManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", AlbumStateData.class, ThreadMode.BACKGROUND),
        }));

        // Playback params only.
        putIndex(new SimpleSubscriberInfo(PlaybackManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushPlayBackParams.class, ThreadMode.BACKGROUND),
        }));

        // Master/slave status push only.
        putIndex(new SimpleSubscriberInfo(MasterSlaveRemoteControllerAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataWifiGetPushMasterSlaveStatus.class, ThreadMode.BACKGROUND),
        }));

        // LB2VideoController.EncodeMode only, which MultiSourceVideoFeeder also takes.
        putIndex(new SimpleSubscriberInfo(EncodeModeLinkAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", LB2VideoController.EncodeMode.class, ThreadMode.BACKGROUND),
        }));

        // Onboard mix info and RTK status, both shared with other entries.
        putIndex(new SimpleSubscriberInfo(OnboardRtkAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOnboardGetPushMixInfo.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRtkGetPushStatus.class, ThreadMode.BACKGROUND),
        }));

        // Overlaps VisionPointMissionTracker on DataEvent, the common OSD push and the exception
        // push, and adds track status.
        putIndex(new SimpleSubscriberInfo(TrackingMissionTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushCommon.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushException.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushTrackStatus.class, ThreadMode.BACKGROUND),
        }));

        // Another single auto-calibration subscription.
        putIndex(new SimpleSubscriberInfo(GimbalYawLimitAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushAutoCalibrationStatus.class, ThreadMode.BACKGROUND),
        }));

        // Six log pushes, one per source, each indexed only here.
        putIndex(new SimpleSubscriberInfo(LogDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushLog.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataOsdGetPushLog.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushLog.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataRcGetPushLog.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCenterGetPushLog.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataGimbalGetPushLog.class, ThreadMode.BACKGROUND),
        }));

        // Camera state-info push only.
        putIndex(new SimpleSubscriberInfo(CameraDiagnosticsHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataCameraGetPushStateInfo.class, ThreadMode.BACKGROUND),
        }));

        // DataWifiGetPushSignal only. Its nested SweepFrequencyListener is keyed separately.
        putIndex(new SimpleSubscriberInfo(WifiSignalAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataWifiGetPushSignal.class, ThreadMode.BACKGROUND),
        }));

        // Eleven handlers, all BACKGROUND. DataEyeGetPushDrawState and
        // DataEyeGetPushFixedWingState are indexed only here.
        putIndex(new SimpleSubscriberInfo(VisionAbstraction.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushAvoidanceParam.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushStabilizationState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushFrontAvoidance.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushTrackStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushFlatCheck.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushException.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushDrawState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushFixedWingState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushPalmControlState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataEyeGetPushFaceDetectionTakeOffState.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent3BackgroundThread", DataFlycGetPushAvoidParam.class, ThreadMode.BACKGROUND),
        }));

    }

    /**
     * Keys each entry by the class its SubscriberInfo was built for, so a key always matches its
     * value. HashMap.put replaces any earlier entry for the same class, so a second putIndex for
     * one subscriber would drop the first without warning.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INFO_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus's method finder for the registering class and then for each superclass it
     * visits. Matching is by exact Class identity, so a subclass that is not listed gets null.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A miss makes HashMap.get return null; no search by supertype or interface happens here.
        SubscriberInfo info = SUBSCRIBER_INFO_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null tells EventBus the class is not indexed, and it then scans the class's declared
            // methods for @Subscribe by reflection.
            return null;
        }
    }
}
