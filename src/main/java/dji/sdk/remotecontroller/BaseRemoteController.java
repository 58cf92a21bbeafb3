/*
 * Implements the remote controller API on top of a shared key-value cache and an event bus.
 * Getters and setters build a cache key under the "RemoteController" component, and the cache's
 * success and failure callbacks are turned into completion callbacks posted through
 * CallbackDispatcher. Push messages arrive on background threads through the EventBus
 * subscriptions registered in the constructor. Each push is converted into a state object
 * (hardware, focus, GPS, battery or a gimbal control request) and passed to the matching callback
 * held by the parent class. Master searching ties startMasterSearching, a cache listener and
 * notifyMasterListUpdate together, and is torn down by stopMasterSearching or destroy.
 */
package dji.sdk.remotecontroller;

import dji.common.Stick;
import dji.common.error.DJIError;
import dji.common.error.DJIRemoteControllerError;
import dji.common.product.Model;
import dji.common.remotecontroller.AircraftMapping;
import dji.common.remotecontroller.AircraftMappingStyle;
import dji.common.remotecontroller.AuthorizationInfo;
import dji.common.remotecontroller.ChargeMobileMode;
import dji.common.remotecontroller.ChargeRemaining;
import dji.common.remotecontroller.ConnectToMasterResult;
import dji.common.remotecontroller.Credentials;
import dji.common.remotecontroller.CustomButtonTags;
import dji.common.remotecontroller.FocusControllerState;
import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.GimbalAxis;
import dji.common.remotecontroller.GimbalControlSpeedCoefficient;
import dji.common.remotecontroller.GimbalMapping;
import dji.common.remotecontroller.GimbalMappingStyle;
import dji.common.remotecontroller.HardwareState;
import dji.common.remotecontroller.Information;
import dji.common.remotecontroller.PairingState;
import dji.common.remotecontroller.RCMode;
import dji.common.remotecontroller.RequestGimbalControlResult;
import dji.common.remotecontroller.ResponseForGimbalControl;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.ConnectivityUtil;
import dji.internal.util.Util;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.data.model.P3.DataRcAckGimbalCtrPermission;
import dji.midware.data.model.P3.DataRcGetGimbalControlMode;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus2;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.DataRcGetPushRcCustomButtonsStatus;
import dji.midware.data.model.P3.DataRcGetSearchMode;
import dji.midware.util.ByteUtil;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

public class BaseRemoteController extends RemoteController {
    private static final String TAG = "BaseRemoteController";
    /**
     * Reused for every focus push, so any field that a later push leaves unmatched in
     * buildFocusState keeps its earlier value.
     */
    private FocusControllerState.Builder focusStateBuilder = new FocusControllerState.Builder();
    /**
     * Last focus state sent to the callback; both the focus push handlers and the idle timer task
     * write it.
     */
    private FocusControllerState focusControllerState;
    private HardwareState.Builder hardwareStateBuilder = new HardwareState.Builder();
    /**
     * Built once from an empty builder. The push handlers read its button presence flags but build
     * their own local snapshots, so the shown code never replaces this field after construction.
     */
    protected HardwareState hardwareState = this.hardwareStateBuilder.build();
    /**
     * -1 means no idle timer is running. Any other value is the time in milliseconds of the latest
     * focus push, which the timer task compares against the current time.
     */
    private long lastFocusTime = -1;
    /**
     * Holding one listener instance lets releaseMasterSearching remove both registrations made in
     * startListening with a single stopListening call.
     */
    private DJIParamAccessListener cacheListener = this::onCacheValueChanged;
    /**
     * Set only after searching has started successfully with a non-null callback; cleared by
     * releaseMasterSearching.
     */
    private MasterSearchingCallback masterSearchingCallback;
    /**
     * Mirrors the cached searching state; notifyMasterListUpdate does nothing while it is false.
     */
    boolean masterSearching = false;

    /**
     * Created on the first focus push after an idle period and cancelled by its own task once
     * pushes stop arriving.
     */
    private Timer focusTimer;
    private TimerTask focusTimerTask;

    /**
     * Applies the raw status, type and direction codes to the shared builder and returns a new
     * snapshot. Example: (1, 2, 0) yields working, focal length, clockwise. A code outside the
     * listed cases, such as status 5, changes nothing, so the value from the previous push carries
     * into the result.
     */
    private FocusControllerState buildFocusState(int status, int controlType, int direction) {
        switch (status) {
            case 0:
                this.focusStateBuilder.isWorking(false);
                break;
            case 1:
                this.focusStateBuilder.isWorking(true);
                break;
            default:
                break;
        }
        // Code 10 selects UNKNOWN explicitly, while codes 3 to 9 fall to default and leave the
        // previous type in place.
        switch (controlType) {
            case 0:
                this.focusStateBuilder.controlType(FocusControllerState.ControlType.APERTURE);
                break;
            case 1:
                this.focusStateBuilder.controlType(FocusControllerState.ControlType.FOCUS_DISTANCE);
                break;
            case 2:
                this.focusStateBuilder.controlType(FocusControllerState.ControlType.FOCAL_LENGTH);
                break;
            case 10:
                this.focusStateBuilder.controlType(FocusControllerState.ControlType.UNKNOWN);
                break;
            default:
                break;
        }
        // As above, 10 maps to UNKNOWN and any other unlisted code keeps the earlier direction.
        switch (direction) {
            case 0:
                this.focusStateBuilder.direction(FocusControllerState.Direction.CLOCKWISE);
                break;
            case 1:
                this.focusStateBuilder.direction(FocusControllerState.Direction.COUNTER_CLOCKWISE);
                break;
            case 10:
                this.focusStateBuilder.direction(FocusControllerState.Direction.UNKNOWN);
                break;
            default:
                break;
        }
        return this.focusStateBuilder.build();
    }

    /**
     * Reads the cached firmware version. Any failure is reported as UNABLE_TO_GET_FIRMWARE_VERSION
     * instead of passing the cache error through, including a missing value or one that is not a
     * String.
     */
    private void fetchFirmwareVersion(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        DJISDKCache.getInstance()
                .getValue(new DJISDKCacheKey.Builder().component("RemoteController").paramKey("FirmwareVersion").build(),
                        new DJIGetCallback() {
                            @Override
                            public void onSuccess(DJISDKCacheParamValue value) {
                                if (value == null || value.getData() == null ||
                                        !(value.getData() instanceof String)) {
                                    CallbackDispatcher.postCompletionFailure(callback,
                                            DJIRemoteControllerError.UNABLE_TO_GET_FIRMWARE_VERSION);
                                } else {
                                    CallbackDispatcher.postCompletionSuccess(callback,
                                            (String) value.getData());
                                }
                            }

                            @Override
                            public void onFails(DJIError error) {
                                CallbackDispatcher.postCompletionFailure(callback,
                                        DJIRemoteControllerError.UNABLE_TO_GET_FIRMWARE_VERSION);
                            }
                        });
    }

    // Refreshes the master list when the searching state or the available masters change
    private void onCacheValueChanged(DJISDKCacheKey key, DJISDKCacheParamValue oldValue,
            DJISDKCacheParamValue newValue) {
        // Null keys, values or data are ignored, so a cleared cache value never changes the flag
        // or triggers a notification.
        if (key != null && newValue != null && newValue.getData() != null) {
            String paramKey = key.getParamKey();
            if (paramKey.equals("MasterSearchingState")) {
                // The flag is updated before notifying, so a change to true delivers the current
                // master list in the same call.
                this.masterSearching = ExtensionUtil.toBoolean(newValue.getData());
                notifyMasterListUpdate();
            } else if (paramKey.equals("AvailableMasters")) {
                notifyMasterListUpdate();
            }
        }
    }

    /**
     * Registers the shared listener for the two keys that onCacheValueChanged handles. It is
     * called only from the success path of startMasterSearching.
     */
    private void startListening() {
        DJISDKCacheKey availableMastersKey = new DJISDKCacheKey.Builder()
                .component("RemoteController").paramKey("AvailableMasters").build();
        DJISDKCache.getInstance()
                .startListeningForUpdates(availableMastersKey, this.cacheListener, false);
        DJISDKCacheKey masterSearchingKey = new DJISDKCacheKey.Builder()
                .component("RemoteController").paramKey("MasterSearchingState").build();
        DJISDKCache.getInstance()
                .startListeningForUpdates(masterSearchingKey, this.cacheListener, false);
    }

    /**
     * Forwards the available master list only while searching is on and a callback is set. The
     * list is read from the cache again, not taken from the change event, so a searching-state
     * change and an available-masters change both deliver the same current list.
     */
    final void notifyMasterListUpdate() {
        if (this.masterSearching) {
            Information[] masterList = (Information[]) ExtensionUtil.getAvailableValue("AvailableMasters");
            if (this.masterSearchingCallback != null) {
                this.masterSearchingCallback.onMasterListUpdate(masterList);
            }
        }
    }

    /**
     * Each step checks for a missing product or model before comparing against the one model
     * constant, so it returns false when no product is connected.
     */
    protected boolean isPhantom4Product() {
        return DJISDKManager.getInstance().getProduct() != null
                && DJISDKManager.getInstance().getProduct().getModel() != null
                && DJISDKManager.getInstance().getProduct().getModel().equals(Model.PHANTOM_4);
    }

    /**
     * Registration is guarded because EventBus refuses to register the same subscriber twice.
     * Registering is what lets the onEvent3BackgroundThread handlers below receive pushes.
     */
    public BaseRemoteController() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stops all cache updates for this listener and drops the callback, so later cache changes no
     * longer reach any master list consumer.
     */
    private void releaseMasterSearching() {
        DJISDKCache.getInstance().stopListening(this.cacheListener);
        this.masterSearchingCallback = null;
    }

    @Override
    public void connectToMaster(AuthorizationInfo authorizationInfo, final CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
    }

    @Override
    public void connectToMaster(Credentials credentials, final CommonCallbacks.CompletionCallbackWith<ConnectToMasterResult> callback) {
        // Passes the credentials as the action argument. Any successful action is reported as
        // ACCEPTED, since no other result is read from the cache.
        DJISDKCache.getInstance().performAction(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("connectToMaster").build(),
                new DJIActionCallback() {
                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }

                    @Override
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionSuccess(callback,
                                ConnectToMasterResult.ACCEPTED);
                    }
                }, new Object[]{credentials});
    }

    @Override
    protected void destroy() {
        // Unregistering first stops new pushes from reaching callbacks while the parent tears
        // down; the master search listener is released last.
        EventBus.getDefault().unregister(this);
        super.destroy();
        releaseMasterSearching();
    }

    @Override
    public void getAircraftMappingStyle(final CommonCallbacks.CompletionCallbackWith<AircraftMappingStyle> callback) {
        // Casts the cached data to the mapping style; a cache failure is passed through unchanged.
        DJISDKCache.getInstance().getValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("AircraftMappingStyle").build(),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        if (!(value == null || value.getData() == null)) {
                            AircraftMappingStyle style = (AircraftMappingStyle) value.getData();
                            CallbackDispatcher.postCompletionSuccess(callback, style);
                        }
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }
                });
    }

    @Override
    public void getAvailableMasters(final CommonCallbacks.CompletionCallbackWith<Information[]> callback) {
        // Without a cache read, reports COMMON_UNSUPPORTED when the cached support flag is false
        // or not yet present.
        if (!isMasterSlaveModeSupported()) {
            CallbackDispatcher.postCompletionFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().getValue(
                    new DJISDKCacheKey.Builder().component("RemoteController").paramKey("AvailableMasters").build(),
                    new DJIGetCallback() {
                        @Override
                        public void onSuccess(DJISDKCacheParamValue value) {
                            Information[] masters = (Information[]) value.getData();
                            CallbackDispatcher.postCompletionSuccess(callback, masters);
                        }

                        @Override
                        public void onFails(DJIError error) {
                            CallbackDispatcher.postCompletionFailure(callback, error);
                        }
                    });
        }
    }

    @Override
    public void getChargeMobileMode(final CommonCallbacks.CompletionCallbackWith<ChargeMobileMode> callback) {
        DJISDKCache.getInstance().getValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("ChargeMobileMode").build(),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        // A null value, null data or data of another type all become
                        // COMMON_UNKNOWN rather than a cast failure.
                        if (value == null || !(value.getData() instanceof ChargeMobileMode)) {
                            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNKNOWN);
                        } else {
                            CallbackDispatcher.postCompletionSuccess(callback,
                                    (ChargeMobileMode) value.getData());
                        }
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }
                });
    }

    @Override
    public void getConnectedMasterCredentials(final CommonCallbacks.CompletionCallbackWith<Credentials> callback) {
        // The cached data is cast directly to Credentials; cache errors go to the callback
        // unchanged.
        DJISDKCache.getInstance().getValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("ConnectedMasterCredentials").build(),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        Credentials credentials = (Credentials) value.getData();
                        CallbackDispatcher.postCompletionSuccess(callback, credentials);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }
                });
    }

    @Override
    public void getCustomAircraftMapping(final CommonCallbacks.CompletionCallbackWith<AircraftMapping> callback) {
        DJISDKCache.getInstance().getValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("AircraftCustomMapping").build(),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        if (!(value == null || value.getData() == null)) {
                            AircraftMapping mapping = (AircraftMapping) value.getData();
                            CallbackDispatcher.postCompletionSuccess(callback, mapping);
                        }
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }
                });
    }

    @Override
    public void getCustomButtonTags(final CommonCallbacks.CompletionCallbackWith<CustomButtonTags> callback) {
        DJISDKCache.getInstance().getValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("CustomButtonTags").build(),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        // Success requires the data to be a CustomButtonTags instance; anything
                        // else is reported as COMMON_UNKNOWN.
                        if (value != null && (value.getData() instanceof CustomButtonTags)) {
                            CallbackDispatcher.postCompletionSuccess(callback,
                                    (CustomButtonTags) value.getData());
                        } else {
                            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNKNOWN);
                        }
                    }

                    @Override
                    public void onFails(DJIError error) {
                        // Unlike most getters here, a cache failure is reported as COMMON_UNKNOWN
                        // rather than as the cache's own error.
                        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNKNOWN);
                    }
                });
    }

    @Override
    public void getCustomGimbalMapping(final CommonCallbacks.CompletionCallbackWith<GimbalMapping> callback) {
        DJISDKCache.getInstance().getValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("CustomGimbalMapping").build(),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        GimbalMapping mapping = (GimbalMapping) value.getData();
                        CallbackDispatcher.postCompletionSuccess(callback, mapping);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }
                });
    }

    @Override
    public void getFirmwareVersion(CommonCallbacks.CompletionCallbackWith<String> callback) {
        // Delegates to fetchFirmwareVersion, which holds the firmware-specific failure mapping.
        fetchFirmwareVersion(callback);
    }

    @Override
    public void getGimbalControlSpeedCoefficient(final CommonCallbacks.CompletionCallbackWith<GimbalControlSpeedCoefficient> callback) {
        // The speed coefficient, like the master list and gimbal mapping style, is only read when
        // the cached master/slave support flag is true.
        if (!isMasterSlaveModeSupported()) {
            CallbackDispatcher.postCompletionFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().getValue(
                    new DJISDKCacheKey.Builder().component("RemoteController")
                            .paramKey("GimbalControlSpeedCoefficient").build(),
                    new DJIGetCallback() {
                        @Override
                        public void onSuccess(DJISDKCacheParamValue value) {
                            GimbalControlSpeedCoefficient coefficient = (GimbalControlSpeedCoefficient) value.getData();
                            CallbackDispatcher.postCompletionSuccess(callback, coefficient);
                        }

                        @Override
                        public void onFails(DJIError error) {
                            CallbackDispatcher.postCompletionFailure(callback, error);
                        }
                    });
        }
    }

    @Override
    public void getGimbalMappingStyle(final CommonCallbacks.CompletionCallbackWith<GimbalMappingStyle> callback) {
        if (!isMasterSlaveModeSupported()) {
            CallbackDispatcher.postCompletionFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().getValue(
                    new DJISDKCacheKey.Builder().component("RemoteController").paramKey("GimbalMappingStyle").build(),
                    new DJIGetCallback() {
                        @Override
                        public void onSuccess(DJISDKCacheParamValue value) {
                            if (!(value == null || value.getData() == null)) {
                                GimbalMappingStyle style = (GimbalMappingStyle) value.getData();
                                CallbackDispatcher.postCompletionSuccess(callback, style);
                            }
                        }

                        @Override
                        public void onFails(DJIError error) {
                            CallbackDispatcher.postCompletionFailure(callback, error);
                        }
                    });
        }
    }

    @Override
    public void getLeftWheelGimbalControlAxis(final CommonCallbacks.CompletionCallbackWith<GimbalAxis> callback) {
        DataRcGetGimbalControlMode.getInstance();
        DJISDKCache.getInstance().getValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("LeftWheelGimbalControlAxis").build(),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        // Requires a GimbalAxis instance in the cached data and reports anything
                        // else as COMMON_UNKNOWN.
                        if (value == null || !(value.getData() instanceof GimbalAxis)) {
                            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNKNOWN);
                        } else {
                            CallbackDispatcher.postCompletionSuccess(callback,
                                    (GimbalAxis) value.getData());
                        }
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }
                });
    }

    @Override
    public void getMasterSearchingState(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        // The cache read only serves as the trigger. On success, the reported state comes from the
        // search-mode singleton's open flag, not from the value the cache returned.
        DJISDKCache.getInstance()
                .getValue(new DJISDKCacheKey.Builder().component("RemoteController").paramKey("MasterSearchingState").build(),
                        new DJIGetCallback() {
                            @Override
                            public void onSuccess(DJISDKCacheParamValue value) {
                                CallbackDispatcher.postCompletionSuccess(callback,
                                        Boolean.valueOf(DataRcGetSearchMode.getInstance().getIsOpen()));
                            }

                            @Override
                            public void onFails(DJIError error) {
                                CallbackDispatcher.postCompletionFailure(callback, error);
                            }
                        });
    }

    @Override
    public void getMasters(CommonCallbacks.CompletionCallbackWith<String[]> callback) {
        // Always fails with COMMAND_NOT_SUPPORTED_BY_FIRMWARE, with no cache access.
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
    }

    @Override
    public void getMode(final CommonCallbacks.CompletionCallbackWith<RCMode> callback) {
        DJISDKCache.getInstance().getValue(new DJISDKCacheKey.Builder().component("RemoteController")
                .paramKey("Mode").build(), new DJIGetCallback() {
            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                // The data is cast straight to RCMode; failures keep the cache's error.
                RCMode mode = (RCMode) value.getData();
                CallbackDispatcher.postCompletionSuccess(callback, mode);
            }
        });
    }

    @Override
    public void getName(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        DJISDKCache.getInstance().getValue(new DJISDKCacheKey.Builder().component("RemoteController")
                .paramKey("Name").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                // Only String data counts as a name; a null value or any other type becomes
                // COMMON_UNKNOWN.
                if (value == null || !(value.getData() instanceof String)) {
                    CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNKNOWN);
                } else {
                    CallbackDispatcher.postCompletionSuccess(callback, (String) value.getData());
                }
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void getPairingState(final CommonCallbacks.CompletionCallbackWith<PairingState> callback) {
        DJISDKCache.getInstance().getValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("PairingState").build(),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        // The cached pairing state is cast and forwarded as is.
                        PairingState pairingState = (PairingState) value.getData();
                        CallbackDispatcher.postCompletionSuccess(callback, pairingState);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }
                });
    }

    @Override
    public void getPassword(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        DJISDKCache.getInstance().getValue(new DJISDKCacheKey.Builder().component("RemoteController")
                .paramKey("Password").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                // The cached data is cast to String and forwarded.
                CallbackDispatcher.postCompletionSuccess(callback, (String) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void getSerialNumber(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        // Reads through ExtensionUtil by key name alone. Any failure is mapped to the error for
        // Ccode.UNDEFINED, not to the error the cache supplied.
        ExtensionUtil.getValue("SerialNumber", new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(callback, (String) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, DJIError.getDJIError(Ccode.UNDEFINED));
            }
        });
    }

    @Override
    public void getSlaveList(final CommonCallbacks.CompletionCallbackWith<Information[]> callback) {
        DJISDKCache.getInstance().getValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("SlaveList").build(),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        // The cached data is cast to an Information array and forwarded.
                        Information[] slaveList = (Information[]) value.getData();
                        CallbackDispatcher.postCompletionSuccess(callback, slaveList);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }
                });
    }

    @Override
    public boolean isConnected() {
        // Reads a static flag kept by ConnectivityUtil, so the answer needs no request and
        // reflects whatever that class last set.
        return ConnectivityUtil.isRemoteControllerConnected;
    }

    @Override
    public boolean isFocusControllerSupported() {
        // Returns false while the cache holds no value for the flag. Both focus push handlers call
        // this on every event, so focus callbacks stay silent until the flag is cached as true.
        DJISDKCacheParamValue paramValue = DJISDKCache.getInstance().getAvailableValue(
                new DJISDKCacheKey.Builder().component("RemoteController")
                        .paramKey("IsFocusControllerSupported").build());
        return paramValue != null ? ((Boolean) paramValue.getData()).booleanValue() : false;
    }

    @Override
    public boolean isMasterSlaveModeSupported() {
        // Same pattern: false when uncached. That makes every method gated on master/slave support
        // report COMMON_UNSUPPORTED until the flag arrives.
        DJISDKCacheParamValue paramValue = DJISDKCache.getInstance().getAvailableValue(
                new DJISDKCacheKey.Builder().component("RemoteController")
                        .paramKey("IsMasterSlaveModeSupported").build());
        return paramValue != null ? ((Boolean) paramValue.getData()).booleanValue() : false;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataRcAckGimbalCtrPermission event) {
        // Only the first received byte is used, as the identifier. Name, password, signal quality
        // and the permission flag are fixed constants, not read from the event.
        if (!(event == null || event.getRecData() == null || this.controlRequestCallback == null)) {
            this.controlRequestCallback.onReceive(new Information.Builder()
                    .identifier((event.getRecData())[0]).name("").password("0000").signalQuality((short) 0)
                    .hasGimbalControlPermission(true).build());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataRcGetPushBatteryInfo event) {
        // Events without received data, or arriving with no callback set, are dropped. The charge
        // state is built from the event's volume and battery getters in that order.
        if (!(event == null || event.getRecData() == null || this.chargeRemainingCallback == null)) {
            ChargeRemaining chargeRemaining = new ChargeRemaining(event.getBatteryVolume(),
                    event.getBattery());
            this.chargeRemainingCallback.onUpdate(chargeRemaining);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(final DataRcGetPushFollowFocus2 event) {
        // This newer focus push is checked with isGetted rather than received data, and it also
        // drives the idle timer below.
        if (event.isGetted() && this.focusControllerStateCallback != null && isFocusControllerSupported()) {
            // Only the first push after an idle period creates a timer; later pushes just refresh
            // lastFocusTime.
            if (this.lastFocusTime == -1) {
                // Reports the controller as idle once no update arrived for more than two seconds
                this.focusTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs at 0 ms and then every 2000 ms. Example: pushes at 0 and
                        // 1500 ms, then none. At 2000 ms the gap is 500, so nothing happens; at
                        // 4000 ms the gap is 2500, which is over 2000, so idle is reported and the
                        // timer stops.
                        if (System.currentTimeMillis() - lastFocusTime > 2000) {
                            // Only the working flag is changed, so type and direction from the
                            // last push stay in the idle report.
                            focusControllerState = focusStateBuilder.isWorking(false).build();
                            focusControllerStateCallback.onUpdate(focusControllerState);
                            // Resetting to -1 makes the next push create a fresh Timer, because a
                            // cancelled java.util.Timer cannot accept new tasks.
                            lastFocusTime = -1;
                            cancel();
                            if (null != focusTimer) {
                                focusTimer.cancel();
                            }
                        }
                    }
                };
                // Set before scheduling because the first run happens at once (delay 0) and must
                // find a current timestamp, not -1.
                this.lastFocusTime = System.currentTimeMillis();
                focusTimer = new Timer();
                focusTimer.schedule(focusTimerTask, 0, 2000);
            }
            // Every push refreshes the timestamp, which delays the idle report until at least 2000
            // ms after the latest push.
            this.lastFocusTime = System.currentTimeMillis();
            this.focusControllerState = buildFocusState(event.getCurCtrlStatus(),
                    event.getCtrlType().value(), event.getCtrlDirection().value());
            this.focusControllerStateCallback.onUpdate(this.focusControllerState);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataRcGetPushFollowFocus event) {
        // Older focus push with the same code mapping but no idle timer, so a stop in these pushes
        // is never reported as idle.
        if (!(event == null || event.getRecData() == null || this.focusControllerStateCallback == null || !isFocusControllerSupported())) {
            this.focusControllerState = buildFocusState(event.getCurCtrlStatus(), event.getCtrlType().value(),
                    event.getCtrlDirection().value());
            this.focusControllerStateCallback.onUpdate(this.focusControllerState);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataRcGetPushGpsInfo event) {
        if (!(event == null || event.getRecData() == null || this.gpsDataCallback == null)) {
            // Every date and time field except year is narrowed to a byte for the builder.
            GPSData.Time time = new GPSData.Time.Builder().hour((byte) event.getHour()).minute((byte) event.getMinute())
                    .second((byte) event.getSecond()).year(event.getYear()).month((byte) event.getMonth())
                    .day((byte) event.getDay()).build();
            GPSData.GPSLocation location = new GPSData.GPSLocation(event.getLongitude(), event.getLatitude());
            // The X and Y speeds become east and north speed, gpsNum becomes the satellite count
            // and the GPS status becomes the validity flag.
            this.gpsDataCallback.onUpdate(new GPSData.Builder().location(location).time(time)
                    .eastSpeed(event.getXSpeed()).northSpeed(event.getYSpeed()).satelliteCount(event.getGpsNum())
                    .locationAccuracy(event.getAccuracy()).isValid(event.getGpsStatus())
                    .build());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataRcGetPushParams event) {
        if (event != null && event.getRecData() != null && this.hardwareStateCallback != null) {
            // Stick and left wheel values are shifted by 1024. Raw 1124 gives 100, raw 924 gives
            // -100 and raw 1024 gives 0.
            this.hardwareStateBuilder
                    .rightStick(new Stick(event.getAileron() - 1024, event.getElevator() - 1024))
                    .leftStick(new Stick(event.getRudder() - 1024, event.getThrottle() - 1024))
                    .leftWheel(event.getGyroValue() - 1024)
                    .rightWheel(new HardwareState.RightWheel(event.isWheelChanged(), event.isWheelBtnDown(), event
                            .isWheelPositive() ? event.getWheelOffset() : -event.getWheelOffset()))
                    .transformationSwitch(new HardwareState.TransformationSwitch(
                            HardwareState.TransformationSwitch.State.find(
                                    event.getFootStool() ? 1 : 0)))
                    .flightModeSwitch(HardwareState.FlightModeSwitch
                            .find(DJIProductManager.getInstance().getProductType(), event.getMode()))
                    .goHomeButton(new HardwareState.Button(this.hardwareState.getGoHomeButton().isPresent(),
                            event.isGoHomeButtonPressed()))
                    .recordButton(new HardwareState.Button(this.hardwareState.getRecordButton().isPresent(),
                            event.getRecordStatus()))
                    .shutterButton(new HardwareState.Button(this.hardwareState.getShutterButton().isPresent(),
                            event.getShutterStatus()))
                    .playbackButton(new HardwareState.Button(this.hardwareState.getPlaybackButton().isPresent(),
                            event.getPlayback() == 1))
                    .c1Button(
                            new HardwareState.Button(this.hardwareState.getC1Button().isPresent(), event.getCustom1() == 1))
                    .c2Button(new HardwareState.Button(this.hardwareState.getC2Button().isPresent(),
                            event.getCustom2() == 1));
            // A local snapshot is built and the hardwareState field stays untouched. The builder
            // keeps these values, so the next custom-buttons push builds on them.
            HardwareState hardwareState = this.hardwareStateBuilder.build();
            this.hardwareStateCallback.onUpdate(hardwareState);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataRcGetPushRcCustomButtonsStatus event) {
        HardwareState hardwareState;
        // Skipped entirely unless the stored state marks the five-D button present and a callback
        // is set.
        if (this.hardwareState.getFiveDButton().isPresent() && this.hardwareStateCallback != null) {
            HardwareState.FiveDButtonDirection vertical = HardwareState.FiveDButtonDirection.MIDDLE;
            HardwareState.FiveDButtonDirection horizontal = HardwareState.FiveDButtonDirection.MIDDLE;
            // Down is checked after up, and right after left. If both of a pair are set, down or
            // right wins; with neither set, that axis stays MIDDLE.
            if (event.isUp()) {
                vertical = HardwareState.FiveDButtonDirection.POSITIVE;
            }
            if (event.isDown()) {
                vertical = HardwareState.FiveDButtonDirection.NEGATIVE;
            }
            if (event.isLeft()) {
                horizontal = HardwareState.FiveDButtonDirection.NEGATIVE;
            }
            if (event.isRight()) {
                horizontal = HardwareState.FiveDButtonDirection.POSITIVE;
            }
            // Only the five-D button changes in the shared builder. Sticks and other buttons keep
            // whatever the last params push set, so each update is complete.
            this.hardwareStateBuilder.fiveDButton(new HardwareState.FiveDButton(event.isPressed(), this.hardwareState.getFiveDButton().isPresent(), vertical, horizontal));
            hardwareState = this.hardwareStateBuilder.build();
            this.hardwareStateCallback.onUpdate(hardwareState);
        }
    }

    @Override
    public void requestGimbalControl(final CommonCallbacks.CompletionCallbackWith<RequestGimbalControlResult> callback) {
        // Requests control through a cache read, not an action, and casts the returned data to the
        // result.
        DJISDKCache.getInstance().getValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("RequestGimbalControl").build(),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        RequestGimbalControlResult result = (RequestGimbalControlResult) value.getData();
                        CallbackDispatcher.postCompletionSuccess(callback, result);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }
                });
    }

    @Override
    public void respondToRequestForGimbalControl(final ResponseForGimbalControl responseForGimbalControl) {
        // Unlike the other keys here, this one sets index 0. The action has no callback, so the
        // caller never learns the outcome.
        DJISDKCacheKey djiSDKCacheKey = new DJISDKCacheKey.Builder().component("RemoteController")
                .index(0).paramKey("ResponseToRequestForGimbalControl").build();
        DJISDKCache.getInstance().performAction(djiSDKCacheKey, null, responseForGimbalControl);
    }

    @Override
    public void setAircraftMappingStyle(AircraftMappingStyle aircraftMappingStyle, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("AircraftMappingStyle").build(),
                aircraftMappingStyle, new DJISetCallback() {
                    @Override
                    public void onSuccess() {
                        // A null error tells the completion callback that the write succeeded.
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                });
    }

    @Override
    public void setChargeMobileMode(ChargeMobileMode mode, CommonCallbacks.CompletionCallback callback) {
        // Translating the result into the completion callback is left to
        // Util.getDefaultSetCallback.
        DJISDKCache.getInstance().setValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("ChargeMobileMode").build(), mode,
                Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setChargeRemainingCallback(ChargeRemaining.Callback callback) {
        super.setChargeRemainingCallback(callback);
        // Runs the battery handler once with the singleton's current data, so a new callback gets
        // a value right away if data has already been received.
        onEvent3BackgroundThread(DataRcGetPushBatteryInfo.getInstance());
    }

    @Override
    public void setCustomAircraftMapping(AircraftMapping customMapping, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("AircraftCustomMapping").build(),
                customMapping, new DJISetCallback() {
                    @Override
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        // The failure path is posted only when a callback exists.
                        if (callback != null) {
                            CallbackDispatcher.postCompletionResult(callback, error);
                        }
                    }
                });
    }

    @Override
    public void setCustomButtonTags(CustomButtonTags customButtonTags, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("CustomButtonTags").build(),
                customButtonTags, new DJISetCallback() {
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                });
    }

    @Override
    public void setCustomGimbalMapping(GimbalMapping gimbalMapping, final CommonCallbacks.CompletionCallback callback) {
        // A null mapping is rejected with COMMON_PARAM_ILLEGAL before the support check, so it
        // reports the parameter error even on an unsupported device.
        if (gimbalMapping == null) {
            CallbackDispatcher.postCompletionResult(callback,
                    DJIError.COMMON_PARAM_ILLEGAL);
        } else if (!isMasterSlaveModeSupported()) {
            CallbackDispatcher.postCompletionResult(callback,
                    DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().setValue(
                    new DJISDKCacheKey.Builder().component("RemoteController")
                            .paramKey("CustomGimbalMapping").build(), gimbalMapping,
                    new DJISetCallback() {
                        @Override
                        public void onSuccess() {
                            CallbackDispatcher.postCompletionResult(callback, null);
                        }

                        @Override
                        public void onFails(DJIError error) {
                            CallbackDispatcher.postCompletionResult(callback, error);
                        }
                    });
        }
    }

    @Override
    public void setFocusControllerStateCallback(FocusControllerState.FocusControllerStateCallback callback) {
        super.setFocusControllerStateCallback(callback);
        // Replays the last older-format focus push so the new callback gets the current state
        // right away, provided the support flag is cached.
        onEvent3BackgroundThread(DataRcGetPushFollowFocus.getInstance());
    }

    @Override
    public void setGPSDataCallback(GPSData.Callback callback) {
        super.setGPSDataCallback(callback);
        // Replays the latest GPS push so the new callback does not wait for the next message.
        onEvent3BackgroundThread(DataRcGetPushGpsInfo.getInstance());
    }

    @Override
    public void setGimbalControlRequestFromSlaveCallback(Information.ControlRequestCallback controlRequestCallback) {
        super.setGimbalControlRequestFromSlaveCallback(controlRequestCallback);
        // Replays the last permission acknowledgement to the new request callback if it holds
        // received data.
        onEvent3BackgroundThread(DataRcAckGimbalCtrPermission.getInstance());
    }

    @Override
    public void setGimbalControlSpeedCoefficient(GimbalControlSpeedCoefficient gimbalControlSpeedCoefficient, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new DJISDKCacheKey.Builder().component("RemoteController")
                .paramKey("GimbalControlSpeedCoefficient").build(), gimbalControlSpeedCoefficient,
                new DJISetCallback() {
                    @Override
                    public void onSuccess() {
                        // Null signals success; no support check is made before this write.
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                });
    }

    @Override
    public void setGimbalMappingStyle(GimbalMappingStyle gimbalMappingStyle, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("GimbalMappingStyle").build(),
                gimbalMappingStyle, new DJISetCallback() {
                    @Override
                    public void onSuccess() {
                        // Null signals success; the cache error is forwarded on failure.
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                });
    }

    @Override
    public void setHardwareStateCallback(HardwareState.HardwareStateCallback callback) {
        super.setHardwareStateCallback(callback);
        // Replays both the params handler and the custom-buttons handler, so a new callback can
        // receive up to two updates at once.
        onEvent3BackgroundThread(DataRcGetPushParams.getInstance());
        onEvent3BackgroundThread(DataRcGetPushRcCustomButtonsStatus.getInstance());
    }

    @Override
    public void setLeftWheelGimbalControlAxis(GimbalAxis gimbalAxis, final CommonCallbacks.CompletionCallback callback) {
        // A null axis is reported as COMMON_UNDEFINED, and nothing is written.
        if (gimbalAxis == null) {
            CallbackDispatcher.postCompletionResult(callback,
                    DJIError.COMMON_UNDEFINED);
        } else {
            DJISDKCache.getInstance().setValue(
                    new DJISDKCacheKey.Builder().component("RemoteController")
                            .paramKey("LeftWheelGimbalControlAxis").build(), gimbalAxis,
                    new DJISetCallback() {
                        @Override
                        public void onSuccess() {
                            CallbackDispatcher.postCompletionResult(callback, null);
                        }

                        @Override
                        public void onFails(DJIError error) {
                            CallbackDispatcher.postCompletionResult(callback, error);
                        }
                    });
        }
    }

    @Override
    public void setMasterAuthorizationCode(String code, final CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
    }

    @Override
    public void setMode(RCMode rcMode, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new DJISDKCacheKey.Builder().component("RemoteController")
                .paramKey("Mode").build(), rcMode, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void setName(String name, final CommonCallbacks.CompletionCallback callback) {
        // Rejects null, and any name whose ByteUtil byte form is longer than 6, with
        // COMMON_PARAM_ILLEGAL. A name of 7 single-byte characters fails, and one of 6 passes.
        if (name == null || ByteUtil.getBytes(name).length > 6) {
            CallbackDispatcher.postCompletionResult(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
        } else {
            DJISDKCache.getInstance().setValue(
                    new DJISDKCacheKey.Builder().component("RemoteController").paramKey("Name").build(), name,
                    new DJISetCallback() {
                        public void onSuccess() {
                            // Both outcomes are posted only for a non-null callback, so setName
                            // can be called without one.
                            if (callback != null) {
                                CallbackDispatcher.postCompletionResult(callback, null);
                            }
                        }

                        public void onFails(DJIError error) {
                            if (callback != null) {
                                CallbackDispatcher.postCompletionResult(callback, error);
                            }
                        }
                    });
        }
    }

    @Override
    public void setPassword(String passWord, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new DJISDKCacheKey.Builder().component("RemoteController")
                .paramKey("Password").build(), passWord, new DJISetCallback() {
            public void onSuccess() {
                // Success is posted only when a callback exists.
                if (callback != null) {
                    CallbackDispatcher.postCompletionResult(callback, null);
                }
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void startMasterSearching(final MasterSearchingCallback callback) {
        // Unsupported devices get the error directly on the caller's thread, not through
        // CallbackDispatcher.
        if (!isMasterSlaveModeSupported()) {
            if (callback != null) {
                callback.onResult(DJIRemoteControllerError.COMMON_UNSUPPORTED);
            }
        } else {
            DJISDKCache.getInstance().performAction(
                    new DJISDKCacheKey.Builder().component("RemoteController").paramKey("StartSearchMaster").build(),
                    new DJIActionCallback() {
                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                // The callback is stored and listening starts only after the start
                                // action succeeds. With a null callback no listener is registered,
                                // so master list updates are never delivered.
                                callback.onResult(null);
                                masterSearchingCallback = callback;
                                startListening();
                            }
                        }

                        @Override
                        public void onFails(DJIError error) {
                            if (callback != null) {
                                callback.onResult(error);
                            }
                        }
                    });
        }
    }

    @Override
    public void startPairing(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("StartPairing").build(),
                new DJIActionCallback() {
                    @Override
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                });
    }

    @Override
    public void stopMasterSearching(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(new DJISDKCacheKey.Builder().component("RemoteController")
                .paramKey("StopMasterSearching").build(), new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
                // Listener and callback are released only after a successful stop, so on failure
                // master list updates keep arriving.
                releaseMasterSearching();
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        }, new Object[0]);
    }

    @Override
    public void stopPairing(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(
                new DJISDKCacheKey.Builder().component("RemoteController").paramKey("StopPairing").build(),
                new DJIActionCallback() {
                    @Override
                    public void onSuccess() {
                        // Null reports success to the caller; a failure posts the cache's error.
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                });
    }
}
