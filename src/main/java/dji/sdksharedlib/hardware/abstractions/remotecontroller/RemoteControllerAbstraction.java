/*
 * Connects the remote controller's cache keys to request and push packets: most annotated getters,
 * setters and actions send one packet, or a short chain of them, and turn the reply or its Ccode
 * failure into a value or an error on the given Callback. Push packets arrive through EventBus
 * subscriptions on a background thread and become cache updates through notifyValueChange, and
 * restoreState replays the latest ones already received. The support flags and hardwareState
 * decide which operations may run at all. stickChannels is filled by the StickMapping extension
 * listener and reused by the aircraft mapping setter, while lastFocusTime and a Timer track
 * focus-controller activity. initialize must run first so the flags are published and the
 * subscriptions are live, and destroy removes the subscriptions again.
 */
package dji.sdksharedlib.hardware.abstractions.remotecontroller;

import android.text.TextUtils;
import android.util.SparseArray;

import dji.common.Stick;
import dji.common.error.DJIError;
import dji.common.error.DJIRemoteControllerError;
import dji.common.remotecontroller.AircraftMapping;
import dji.common.remotecontroller.AircraftMappingStyle;
import dji.common.remotecontroller.AircraftStickMapping;
import dji.common.remotecontroller.AircraftStickMappingTarget;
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
import dji.common.remotecontroller.GimbalStickMapping;
import dji.common.remotecontroller.GimbalStickMappingTarget;
import dji.common.remotecontroller.HardwareState;
import dji.common.remotecontroller.Information;
import dji.common.remotecontroller.MasterSlaveState;
import dji.common.remotecontroller.PairingState;
import dji.common.remotecontroller.RCMode;
import dji.common.remotecontroller.RequestGimbalControlResult;
import dji.common.remotecontroller.ResponseForGimbalControl;
import dji.common.util.CallbackUtils;
import dji.internal.version.VersionController;
import dji.log.DJILog;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.data.model.P3.DataOsdActiveStatus;
import dji.midware.data.model.P3.DataRcAckGimbalCtrPermission;
import dji.midware.data.model.P3.DataRcGetConnectMaster;
import dji.midware.data.model.P3.DataRcGetControlMode;
import dji.midware.data.model.P3.DataRcGetCustomFuction;
import dji.midware.data.model.P3.DataRcGetGimbalControlMode;
import dji.midware.data.model.P3.DataRcGetGimbalSpeed;
import dji.midware.data.model.P3.DataRcGetMaster;
import dji.midware.data.model.P3.DataRcGetName;
import dji.midware.data.model.P3.DataRcGetPassword;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus2;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.DataRcGetPushRcCustomButtonsStatus;
import dji.midware.data.model.P3.DataRcGetSearchMasters;
import dji.midware.data.model.P3.DataRcGetSearchMode;
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.midware.data.model.P3.DataRcGetSlaveMode;
import dji.midware.data.model.P3.DataRcGetSlavePermission;
import dji.midware.data.model.P3.DataRcGetToggle;
import dji.midware.data.model.P3.DataRcRequestGimbalCtrPermission;
import dji.midware.data.model.P3.DataRcSetAppSpecialControl;
import dji.midware.data.model.P3.DataRcSetConnectMaster;
import dji.midware.data.model.P3.DataRcSetControlMode;
import dji.midware.data.model.P3.DataRcSetCustomFuction;
import dji.midware.data.model.P3.DataRcSetFrequency;
import dji.midware.data.model.P3.DataRcSetGimbalControlMode;
import dji.midware.data.model.P3.DataRcSetMaster;
import dji.midware.data.model.P3.DataRcSetSlaveMode;
import dji.midware.data.model.P3.DataRcSetGimbalSpeed;
import dji.midware.data.model.P3.DataRcSetName;
import dji.midware.data.model.P3.DataRcSetPassword;
import dji.midware.data.model.P3.DataRcSetSearchMode;
import dji.midware.data.model.P3.DataRcSetToggle;
import dji.midware.data.model.common.DataAbstractGetPushActiveStatus;
import dji.midware.data.model.common.DataCommonGetDeviceInfo;
import dji.midware.interfaces.DataCallback;
import dji.midware.util.ByteUtil;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.hardware.abstractions.Action;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.keycatalog.KeyCatalog;
import dji.sdksharedlib.keycatalog.RemoteControllerKeyCatalog;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.sdksharedlib.store.Store;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Implements the parameter access listener so it can receive StickMapping extension changes
 * through onValueChange; restoreState registers that listener.
 */
public class RemoteControllerAbstraction extends ComponentAbstraction implements DJIParamAccessListener {
    private static final String LOG_TAG = "DJIRCAbstraction";
    /**
     * Aircraft mapping style number that setAircraftMappingStyle treats as the custom layout. The
     * same number 4 is also tested literally in the custom aircraft mapping getter and setter.
     */
    private static final int customStyleId = 4;
    protected MasterSlaveState masterSlaveState;
    /**
     * Only the isPresent flags of this object are read here. They gate the custom button getter
     * and setter and the 5D button handler, and they supply the presence part of every button,
     * wheel and switch value pushed to the cache. It starts as whatever the default builder
     * yields.
     */
    protected HardwareState hardwareState;
    /**
     * Both master-slave flags start false and are only published, never changed, by
     * updateSupportFlags. Most master-slave operations accept either flag, but the slave list,
     * master search, connected credentials and connectToMaster need this first flag alone.
     */
    protected boolean masterSlaveModeSupported;
    protected boolean masterSlaveModeV2Supported;
    /**
     * Read only by the first follow-focus push handler; the second follow-focus handler does not
     * check it.
     */
    protected boolean focusControllerSupported;
    /**
     * Time in milliseconds of the latest second follow-focus push, or -1 while no idle-watch timer
     * is running. The timer task reads and resets it from the timer's own thread.
     */
    private long lastFocusTime;
    /**
     * The timer and its task are created together on the first focus push after idle, and the task
     * cancels both when it reports idle.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Channel list delivered by the StickMapping extension in onValueChange and sent unchanged by
     * setAircraftMappingStyle. It stays null until that extension reports a value with non-null
     * data.
     */
    private ArrayList<DataRcSetControlMode.Channel> stickChannels;

    /**
     * Starts with every support flag off and lastFocusTime at the -1 sentinel, so the first second
     * follow-focus push starts the idle timer.
     */
    public RemoteControllerAbstraction() {
        this.hardwareState = new HardwareState.Builder().build();
        this.masterSlaveModeSupported = false;
        this.masterSlaveModeV2Supported = false;
        this.focusControllerSupported = false;
        this.lastFocusTime = -1;
        this.stickChannels = null;
    }

    @Override
    public void initialize(String componentIndex, int productId, Store store, InitCallback initCallback) {
        // Runs the parent setup first, then publishes the support flags, then calls the onSetup
        // hook, and only then subscribes to push events, so no push handler runs before those
        // steps.
        super.initialize(componentIndex, productId, store, initCallback);
        this.updateSupportFlags();
        this.onSetup();
        // EventBus throws when the same subscriber is registered twice, so a repeated initialize
        // is guarded by isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Empty hook that initialize calls after the support flags are published; a subclass can add
     * its own setup here.
     */
    protected void onSetup() {
    }

    /**
     * The annotation value ties this method to the cache key "Name"; each annotated getter, setter
     * and action below is bound to its key the same way.
     */
    @CacheGetter(
            value = "Name"
    )
    public void getName(Callback callback) {
        DataRcGetName.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // The name is read from the shared singleton request object only after that
                // request reports success.
                String result = DataRcGetName.getInstance().getName();
                CallbackUtils.onSuccess(callback, result);
            }

            @Override
            public void onFailure(Ccode ccode) {
                // Name requests pass the raw Ccode to CallbackUtils, while most other methods
                // convert it first with the remote-controller error lookup.
                CallbackUtils.onFailure(callback, ccode);
            }
        });
    }

    @CacheSetter(
            value = "Name"
    )
    public void setName(String name, Callback callback) {
        // A null name, or one whose byte form from ByteUtil is longer than 6 bytes, fails with
        // INVALID_PARAM and nothing is sent. An empty name passes this check.
        if (name != null && ByteUtil.getBytes(name).length <= 6) {
            DataRcSetName.getInstance().setName(name).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(callback, ccode);
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(Ccode.INVALID_PARAM));
        }

    }

    @CacheGetter(
            value = "Password"
    )
    public void getPassword(Callback callback) {
        DataRcGetPassword.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // The value is clamped to 0..9999 and then printed as exactly four digits with no
                // grouping. For example, 42 becomes "0042", 12345 becomes "9999" and -5 becomes
                // "0000".
                int password = DataRcGetPassword.getInstance().getPw();
                if (password > 9999) {
                    password = 9999;
                }

                if (password < 0) {
                    password = 0;
                }

                NumberFormat nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                nf.setMaximumIntegerDigits(4);
                nf.setMinimumIntegerDigits(4);
                String pwStr = nf.format((long) password);
                if (callback != null) {
                    callback.onSuccess(pwStr);
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    @CacheSetter(
            value = "Password"
    )
    public void setPassword(String password, Callback callback) {
        // Accepts only a four-character string of ASCII digits, so leading zeros are allowed:
        // "0420" is sent as the integer 420, which getPassword prints back as "0420". Null, "123"
        // or "12a4" fail with COMMON_PARAM_ILLEGAL and nothing is sent.
        if (password != null && password.length() == 4 && isNumeric(password)) {
            DataRcSetPassword.getInstance().setPassword(Integer.parseInt(password)).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess((Object) null);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
        }

    }

    /**
     * Matches zero or more ASCII digits, so an empty string counts as numeric. Callers therefore
     * check the length or emptiness first. The pattern is compiled again on each call.
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @CacheGetter(
            value = "CustomButtonTags"
    )
    public void getCustomButtonTags(Callback callback) {
        // Only a controller that reports a C1 or C2 button is queried; otherwise the request fails
        // at once with COMMON_UNSUPPORTED. Both tags are narrowed from int to short.
        if (this.hardwareState.getC1Button().isPresent() || this.hardwareState.getC2Button().isPresent()) {
            DataRcGetCustomFuction.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    int c1 = DataRcGetCustomFuction.getInstance().getC1();
                    int c2 = DataRcGetCustomFuction.getInstance().getC2();
                    CustomButtonTags customButtonTags = (new CustomButtonTags.Builder()).c1ButtonTag((short) c1).c2ButtonTag((short) c2).build();
                    if (callback != null) {
                        callback.onSuccess(customButtonTags);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }

    }

    @CacheSetter(
            value = "CustomButtonTags"
    )
    public void setCustomButtonTags(CustomButtonTags customButtonTags, Callback callback) {
        // Uses the same presence gate as the getter. Both tags are sent in one packet, so changing
        // one of them needs the other's current value as well.
        if (this.hardwareState.getC1Button().isPresent() || this.hardwareState.getC2Button().isPresent()) {
            DataRcSetCustomFuction.getInstance().setC1(customButtonTags.getC1ButtonTag()).setC2(customButtonTags.getC2ButtonTag()).start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (callback != null) {
                        callback.onSuccess((Object) null);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }

    }

    @CacheGetter(
            value = "LeftWheelGimbalControlAxis"
    )
    public void getLeftWheelGimbalControlAxis(final Callback callback) {
        // The request object is captured so its reply can be read after success. The wire mode
        // value is then looked up as a GimbalAxis by number.
        final DataRcGetGimbalControlMode gimbalControlMode = DataRcGetGimbalControlMode.getInstance();
        gimbalControlMode.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess(GimbalAxis.find(gimbalControlMode.getMode().getValue()));
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    @CacheSetter(
            value = "LeftWheelGimbalControlAxis"
    )
    public void setLeftWheelGimbalControlAxis(GimbalAxis axis, final Callback callback) {
        // A null axis fails with INVALID_PARAM before anything is sent. Otherwise the axis number
        // selects the packet mode by value.
        if (axis == null) {
            if (callback != null) {
                callback.onFailure(DJIRemoteControllerError.getDJIError(Ccode.INVALID_PARAM));
            }

        } else {
            DataRcSetGimbalControlMode gimbalControlMode = DataRcSetGimbalControlMode.getInstance();
            gimbalControlMode.setMode(DataRcSetGimbalControlMode.MODE.find(axis.value()));
            gimbalControlMode.start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess((Object) null);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }

    }

    @CacheGetter(
            value = "Mode"
    )
    public void getMode2(final Callback callback) {
        // This is a two-step read. If the master-slave toggle is off, the result is NORMAL and no
        // second request is sent. Only when the toggle is on is the master mode queried and mapped
        // to RCMode by value. A failure at either step reaches the callback as a remote-controller
        // error.
        DataRcGetToggle.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (!DataRcGetToggle.getInstance().getIsOpen()) {
                    RCMode mode = RCMode.NORMAL;
                    if (callback != null) {
                        callback.onSuccess(mode);
                    }

                } else {
                    DataRcGetMaster.getInstance().start(new DataCallback() {
                        @Override
                        public void onSuccess(Object model) {
                            RCMode mode = RCMode.find(DataRcGetMaster.getInstance().getMode().getValue());
                            if (callback != null) {
                                callback.onSuccess(mode);
                            }

                        }

                        @Override
                        public void onFailure(Ccode ccode) {
                            if (callback != null) {
                                callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                            }

                        }
                    });
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    @CacheSetter(
            value = "Mode"
    )
    public void setWorkMode(final RCMode mode, final Callback callback) {
        DJILog.d("DJIRCAbstraction", "set workmode start", true, true);
        // Null is rejected first, then a controller with neither master-slave flag. The log lines
        // tag each exit path with a number from 0 to 4.
        if (mode == null) {
            DJILog.d("DJIRCAbstraction", "set workmode 0", true, true);
            if (callback != null) {
                callback.onFailure(DJIError.COMMON_PARAM_INVALID);
            }

        } else if (!this.masterSlaveModeSupported && !this.masterSlaveModeV2Supported) {
            DJILog.d("DJIRCAbstraction", "set workmode 1", true, true);
            if (callback != null) {
                callback.onFailure(DJIError.COMMON_UNSUPPORTED);
            }

        } else {
            // The toggle is sent first, open for any mode other than NORMAL. The master mode is
            // set only after the toggle succeeds, so a failed toggle leaves the mode packet
            // unsent. NORMAL finishes after the toggle alone.
            boolean isOpen = mode != RCMode.NORMAL;
            DataRcSetToggle.getInstance().setOpen(isOpen).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (mode != RCMode.NORMAL) {
                        // The RCMode value is matched to a master mode by number, and that mode's
                        // value is matched again before it is set.
                        DataRcSetMaster.MODE masterMode = DataRcSetMaster.MODE.find(mode.value());
                        DataRcSetMaster.getInstance().setMode(DataRcSetMaster.MODE.find(masterMode.getValue())).start(new DataCallback() {
                            @Override
                            public void onSuccess(Object model) {
                                DJILog.d("DJIRCAbstraction", "set workmode 2", true, true);
                                if (callback != null) {
                                    callback.onSuccess((Object) null);
                                }

                            }

                            @Override
                            public void onFailure(Ccode ccode) {
                                DJILog.d("DJIRCAbstraction", "set workmode 3", true, true);
                                if (callback != null) {
                                    callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                                }

                            }
                        });
                    } else if (callback != null) {
                        callback.onSuccess((Object) null);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    DJILog.d("DJIRCAbstraction", "set workmode 4", true, true);
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }
    }

    @CacheGetter(
            value = "GimbalMappingStyle"
    )
    public void getGimbalMappingStyle(Callback callback) {
        // Needs either master-slave flag. A control type of 0 in the slave-mode reply reads as
        // DEFAULT, and any other value reads as CUSTOM.
        if (this.masterSlaveModeSupported || this.masterSlaveModeV2Supported) {
            DataRcGetSlaveMode.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    GimbalMappingStyle gimbalMappingStyle = GimbalMappingStyle.CUSTOM;
                    GimbalMappingStyle style = DataRcGetSlaveMode.getInstance().getControlType().getValue() == 0 ? GimbalMappingStyle.DEFAULT : GimbalMappingStyle.CUSTOM;
                    if (callback != null) {
                        callback.onSuccess(style);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        } else if (callback != null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(Ccode.NOT_SUPPORT_CURRENT_STATE));
        }

    }

    @CacheSetter(
            value = "GimbalMappingStyle"
    )
    public void setGimbalMappingStyle(GimbalMappingStyle style, final Callback callback) {
        // Null and unsupported input return early. The switch maps CUSTOM to the Custom control
        // mode and every other style to Default.
        if (style == null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
            return;
        }

        if (!this.masterSlaveModeSupported && !this.masterSlaveModeV2Supported) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
            return;
        }
        DataRcSetSlaveMode.ControlMode controlType = null;
        switch(style) {
            case CUSTOM:
                controlType = DataRcSetSlaveMode.ControlMode.Custom;
                break;
            case DEFAULT:
                controlType = DataRcSetSlaveMode.ControlMode.Default;
                break;
            default:
                controlType = DataRcSetSlaveMode.ControlMode.Default;
                break;
        }
        DJISDKCache.getInstance();
        // When the chosen mode has value 0, only the mode is sent. Any other mode also carries the
        // channel list held by the DataRcGetSlaveMode singleton from its most recent reply; this
        // setter does not read the controller first.
        if (controlType.equalsValue(0)) {
            DataRcSetSlaveMode.getInstance().setControlMode(controlType)
                    .start(CallbackUtils.defaultCB(callback, DJIRemoteControllerError.class));
        } else {
            ArrayList<DataRcSetSlaveMode.Channel> channels = DataRcGetSlaveMode.getInstance().getChannels();
            DataRcSetSlaveMode.getInstance().setControlMode(controlType).setChannels(channels)
                    .start(CallbackUtils.defaultCB(callback, DJIRemoteControllerError.class));
        }
    }

    @CacheGetter(
            value = "CustomGimbalMapping"
    )
    public void getCustomGimbalMapping(Callback callback) {
        // Without either master-slave flag this fails with INVALID_PARAM, while the style getter
        // reports NOT_SUPPORT_CURRENT_STATE in the same case.
        if (!this.masterSlaveModeSupported && !this.masterSlaveModeV2Supported) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(Ccode.INVALID_PARAM));
        } else {
            DataRcGetSlaveMode.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    GimbalMapping result = new GimbalMapping();
                    result.gimbalMappingStyle = DataRcGetSlaveMode.getInstance().getControlType().getValue() == 0 ? GimbalMappingStyle.DEFAULT : GimbalMappingStyle.CUSTOM;
                    // Stick fields are filled only for CUSTOM. Channels are read by position: 0 is
                    // left horizontal, 1 right vertical, 2 left vertical and 3 right horizontal,
                    // and a reverse byte of 1 marks a stick reversed. The reply must hold at least
                    // four channels. For DEFAULT the stick fields keep whatever a new
                    // GimbalMapping holds.
                    if (result.gimbalMappingStyle == GimbalMappingStyle.CUSTOM) {
                        ArrayList<DataRcSetSlaveMode.Channel> ch = DataRcGetSlaveMode.getInstance().getChannels();
                        result.leftHorizontal = (new GimbalStickMapping.Builder()).mappingTarget(GimbalStickMappingTarget.find(ch.get(0).target)).isReversed(ch.get(0).reverse == 1).build();
                        result.rightVertical = (new GimbalStickMapping.Builder()).mappingTarget(GimbalStickMappingTarget.find(ch.get(1).target)).isReversed(ch.get(1).reverse == 1).build();
                        result.leftVertical = (new GimbalStickMapping.Builder()).mappingTarget(GimbalStickMappingTarget.find(ch.get(2).target)).isReversed(ch.get(2).reverse == 1).build();
                        result.rightHorizontal = (new GimbalStickMapping.Builder()).mappingTarget(GimbalStickMappingTarget.find(ch.get(3).target)).isReversed(ch.get(3).reverse == 1).build();
                    }

                    CallbackUtils.onSuccess(callback, result);
                }

                @Override
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
                }
            });
        }

    }

    @CacheSetter(
            value = "CustomGimbalMapping"
    )
    public void setCustomGimbalMapping(GimbalMapping gimbalMapping, final Callback callback) {
        if (gimbalMapping == null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(Ccode.INVALID_PARAM));
        } else if (!this.masterSlaveModeSupported && !this.masterSlaveModeV2Supported) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(Ccode.NOT_SUPPORT_CURRENT_STATE));
        } else {
            DataRcSetSlaveMode.ControlMode controlType = null;
            // Only the argument's gimbalMappingStyle is used; its four stick fields are not read.
            // The style picks the control mode as in setGimbalMappingStyle.
            switch(gimbalMapping.gimbalMappingStyle) {
                case CUSTOM:
                controlType = DataRcSetSlaveMode.ControlMode.Custom;
                break;
                case DEFAULT:
                controlType = DataRcSetSlaveMode.ControlMode.Default;
                break;
                default:
                controlType = DataRcSetSlaveMode.ControlMode.Default;
            }
            DJISDKCache.getInstance();
            // Value 0 sends the mode alone. Otherwise the channels from the latest slave-mode
            // reply are sent with it, as in the style setter.
            if (controlType.equalsValue(0)) {
                DataRcSetSlaveMode.getInstance().setControlMode(controlType).start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        if (callback != null) {
                            callback.onSuccess((Object) null);
                        }

                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        if (callback != null) {
                            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
                        }

                    }
                });
            }else {
                ArrayList<DataRcSetSlaveMode.Channel> channels = DataRcGetSlaveMode.getInstance().getChannels();
                DataRcSetSlaveMode.getInstance().setControlMode(controlType).setChannels(channels).start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        if (callback != null) {
                            callback.onSuccess((Object) null);
                        }

                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        if (callback != null) {
                            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
                        }

                    }
                });
            }
        }
    }

    @CacheGetter(
            value = "RequestGimbalControl"
    )
    public void requestGimbalControl(final Callback callback) {
        // Needs either master-slave flag. A normal reply gives the result numbered 0. A failure
        // callback whose Ccode is SUCCEED gives the result numbered 1 instead of an error, and
        // every other Ccode becomes an error.
        if (!this.masterSlaveModeSupported && !this.masterSlaveModeV2Supported) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DataRcRequestGimbalCtrPermission.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess(RequestGimbalControlResult.find(0));
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (ccode == Ccode.SUCCEED) {
                        if (callback != null && callback != null) {
                            callback.onSuccess(RequestGimbalControlResult.find(1));
                        }
                    } else if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }

    }

    @Action(
            value = "ResponseToRequestForGimbalControl"
    )
    public void respondToGimbalControlRequest(ResponseForGimbalControl response, Callback callback) {
        DataRcAckGimbalCtrPermission permission = DataRcAckGimbalCtrPermission.getInstance();
        permission.setIsAgree(response.isAgree());
        // Only the low 8 bits of the requester id go out. For example, 300 is sent as 44.
        permission.setRecData(new byte[]{(byte) response.getRequesterId()});
        permission.start();
        // The answer is one-way and gets no reply, so success is reported once it is sent.
        CallbackUtils.onSuccess(callback, null);
    }

    @CacheGetter(
            value = "GimbalControlSpeedCoefficient"
    )
    public void getGimbalControlSpeedCoefficient(Callback callback) {
        // Needs either master-slave flag. Pitch, roll and yaw are read from the captured request
        // object after success, narrowed to short and passed in that constructor order.
        if (!this.masterSlaveModeSupported && !this.masterSlaveModeV2Supported) {
            if (callback != null) {
                CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(Ccode.NOT_SUPPORT_CURRENT_STATE));
            }
        } else {
            final DataRcGetGimbalSpeed speed = DataRcGetGimbalSpeed.getInstance();
            speed.start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, new GimbalControlSpeedCoefficient((short) speed.getPitch(), (short) speed.getRoll(), (short) speed.getYaw()));
                }

                @Override
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
                }
            });
        }

    }

    @CacheSetter(
            value = "GimbalControlSpeedCoefficient"
    )
    public void setGimbalControlSpeedCoefficient(GimbalControlSpeedCoefficient gimbalControlSpeedCoefficient, Callback callback) {
        // Needs either master-slave flag. The three coefficients are copied into the singleton
        // request before it starts, and the reply is passed to CallbackUtils.defaultCB with the
        // remote-controller error class.
        if (!this.masterSlaveModeSupported && !this.masterSlaveModeV2Supported) {
            if (callback != null) {
                CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(Ccode.NOT_SUPPORT_CURRENT_STATE));
            }
        } else {
            DataRcSetGimbalSpeed speed = DataRcSetGimbalSpeed.getInstance();
            speed.setPitch(gimbalControlSpeedCoefficient.getPitchSpeedCoefficient());
            speed.setRoll(gimbalControlSpeedCoefficient.getRollSpeedCoefficient());
            speed.setYaw(gimbalControlSpeedCoefficient.getYawSpeedCoefficient());
            speed.start(CallbackUtils.defaultCB(callback, DJIRemoteControllerError.class));
        }

    }

    @CacheGetter(
            value = "AircraftMappingStyle"
    )
    public void getAircraftMappingStyle(Callback callback) {
        // No support flag is checked here. The style is looked up by the control type number in
        // the reply, so the STYLE_2 starting value is always replaced.
        DataRcGetControlMode.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                AircraftMappingStyle mappingStyle = AircraftMappingStyle.STYLE_2;
                mappingStyle = AircraftMappingStyle.find(DataRcGetControlMode.getInstance().getControlType().getValue());
                if (callback != null) {
                    callback.onSuccess(mappingStyle);
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    @CacheSetter(
            value = "AircraftMappingStyle"
    )
    public void setAircraftMappingStyle(AircraftMappingStyle controlType, final Callback callback) {
        // Null fails at once. Style number 4 is sent as the Custom control mode, and any other
        // style is matched to a control mode by its number. Both branches attach stickChannels,
        // which is null until the StickMapping extension reports a value after restoreState has
        // registered the listener.
        if (controlType == null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
        } else if (controlType._equals(customStyleId)) {
            DataRcSetControlMode.getInstance().setControlMode(DataRcSetControlMode.ControlMode.Custom).setChannels(this.stickChannels).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess((Object) null);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        } else {
            DataRcSetControlMode.getInstance().setControlMode(DataRcSetControlMode.ControlMode.find(controlType.value())).setChannels(this.stickChannels).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess((Object) null);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }
    }

    @CacheGetter(
            value = "AircraftCustomMapping"
    )
    public void getAircraftCustomMapping(Callback callback) {
        DataRcGetControlMode.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Starts from a STYLE_2 object whose style is overwritten with the reply's. Styles
                // 1 to 3 are replaced by fresh objects of that style. Style 4 keeps the object and
                // fills its sticks from channels 0 to 3 in the same order as the gimbal mapping.
                // Any other number keeps the first object with the looked-up style.
                AircraftMapping mo = new AircraftMapping(AircraftMappingStyle.STYLE_2);
                mo.aircraftMappingStyle = AircraftMappingStyle.find(DataRcGetControlMode.getInstance().getControlType().getValue());
                if (mo.aircraftMappingStyle._equals(1)) {
                    mo = new AircraftMapping(AircraftMappingStyle.STYLE_1);
                } else if (mo.aircraftMappingStyle._equals(2)) {
                    mo = new AircraftMapping(AircraftMappingStyle.STYLE_2);
                } else if (mo.aircraftMappingStyle._equals(3)) {
                    mo = new AircraftMapping(AircraftMappingStyle.STYLE_3);
                } else if (mo.aircraftMappingStyle._equals(4)) {
                    ArrayList<DataRcSetControlMode.Channel> ch = DataRcGetControlMode.getInstance().getChannels();
                    mo.leftHorizontal = (new AircraftStickMapping.Builder()).mappingTarget(AircraftStickMappingTarget.find(ch.get(0).target)).isReversed(ch.get(0).reverse == 1).build();
                    mo.rightVertical = (new AircraftStickMapping.Builder()).mappingTarget(AircraftStickMappingTarget.find(ch.get(1).target)).isReversed(ch.get(1).reverse == 1).build();
                    mo.leftVertical = (new AircraftStickMapping.Builder()).mappingTarget(AircraftStickMappingTarget.find(ch.get(2).target)).isReversed(ch.get(2).reverse == 1).build();
                    mo.rightHorizontal = (new AircraftStickMapping.Builder()).mappingTarget(AircraftStickMappingTarget.find(ch.get(3).target)).isReversed(ch.get(3).reverse == 1).build();
                }

                if (callback != null) {
                    callback.onSuccess(mo);
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    @CacheSetter(
            value = "AircraftCustomMapping"
    )
    public void setAircraftCustomMapping(AircraftMapping aircraftCustomMapping, final Callback callback) {
        // Null fails with INVALID_PARAM, any style other than 4 with COMMON_PARAM_ILLEGAL, and a
        // missing stick with INVALID_PARAM. Channels are built in the order the getter reads them,
        // each with its target value and reverse set to 1 or 0. For example, a reversed left
        // horizontal stick becomes channel 0 with reverse 1, and all four are sent with the Custom
        // control mode.
        if (aircraftCustomMapping == null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(Ccode.INVALID_PARAM));
        } else if (!aircraftCustomMapping.aircraftMappingStyle._equals(4)) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
        } else if (aircraftCustomMapping.aircraftMappingStyle._equals(4)) {
            ArrayList<DataRcSetControlMode.Channel> ch = new ArrayList<>(4);
            if (aircraftCustomMapping.leftHorizontal != null && aircraftCustomMapping.leftVertical != null && aircraftCustomMapping.rightHorizontal != null && aircraftCustomMapping.rightVertical != null) {
                DataRcSetControlMode.Channel mLeftH = new DataRcSetControlMode.Channel();
                mLeftH.target = aircraftCustomMapping.leftHorizontal.getMappingTarget().value();
                mLeftH.reverse = aircraftCustomMapping.leftHorizontal.isReversed() ? 1 : 0;
                ch.add(mLeftH);
                DataRcSetControlMode.Channel mRightV = new DataRcSetControlMode.Channel();
                mRightV.target = aircraftCustomMapping.rightVertical.getMappingTarget().value();
                mRightV.reverse = aircraftCustomMapping.rightVertical.isReversed() ? 1 : 0;
                ch.add(mRightV);
                DataRcSetControlMode.Channel mLeftV = new DataRcSetControlMode.Channel();
                mLeftV.target = aircraftCustomMapping.leftVertical.getMappingTarget().value();
                mLeftV.reverse = aircraftCustomMapping.leftVertical.isReversed() ? 1 : 0;
                ch.add(mLeftV);
                DataRcSetControlMode.Channel mRightH = new DataRcSetControlMode.Channel();
                mRightH.target = aircraftCustomMapping.rightHorizontal.getMappingTarget().value();
                mRightH.reverse = aircraftCustomMapping.rightHorizontal.isReversed() ? 1 : 0;
                ch.add(mRightH);
                DataRcSetControlMode.getInstance().setControlMode(DataRcSetControlMode.ControlMode.Custom).setChannels(ch).start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        if (callback != null) {
                            callback.onSuccess((Object) null);
                        }

                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        if (callback != null) {
                            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
                        }

                    }
                });
            } else if (callback != null) {
                CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(Ccode.INVALID_PARAM));
            }
        }

    }

    /**
     * Passes type 0 to querySerialNumber, and the string returned by processSerialNumber for that
     * type is the result. The hash getter below uses type 2 on the same path.
     */
    @CacheGetter(
            value = "SerialNumber"
    )
    public void getSerialNumber(Callback callback) {
        this.querySerialNumber(callback, 0);
    }

    @CacheGetter(
            value = "FirmwareVersion"
    )
    public void getFirmwareVersion(Callback callback) {
        // Answered synchronously from the version info VersionController already holds, without
        // sending a request. A missing info object and an empty version string both fail with
        // UNABLE_TO_GET_FIRMWARE_VERSION.
        String firmwareVersion;
        if (VersionController.getInstance().getRcVersionInfo() != null) {
            firmwareVersion = VersionController.getInstance().getRcVersionInfo().getVersion();
            if (callback != null) {
                if (!TextUtils.isEmpty(firmwareVersion)) {
                    callback.onSuccess(firmwareVersion);
                } else {
                    callback.onFailure(DJIRemoteControllerError.UNABLE_TO_GET_FIRMWARE_VERSION);
                }
            }
        } else if (callback != null) {
            callback.onFailure(DJIRemoteControllerError.UNABLE_TO_GET_FIRMWARE_VERSION);
        }

    }

    @CacheGetter(
            value = "FullSerialNumberHash"
    )
    public void getFullSerialNumberHash(Callback callback) {
        this.querySerialNumber(callback, 2);
    }

    @CacheGetter(
            value = "RcAircraftType"
    )
    public void getRcAircraftType(final Callback callback) {
        // A fresh request object is used here instead of a shared instance, so the value read
        // after success belongs to this query alone. That value is matched to an RcAircraftType by
        // number.
        final DataRcSetAppSpecialControl control = new DataRcSetAppSpecialControl();
        control.setCmdType(DataRcSetAppSpecialControl.CmdType.GET_AIRCRAFT_TYPE).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    DataRcSetAppSpecialControl.RcAircraftType type = DataRcSetAppSpecialControl.RcAircraftType.find(control.getValue());
                    callback.onSuccess(type);
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    @CacheSetter(
            value = "RcAircraftType"
    )
    public void setRcAircraftType(final DataRcSetAppSpecialControl.RcAircraftType rcAircraftType, final Callback callback) {
        DataRcSetAppSpecialControl control = new DataRcSetAppSpecialControl();
        // The type's value is narrowed to a byte and sent with the SET command. On success the
        // requested type itself is echoed back, not a value read from the controller.
        control.setCmdType(DataRcSetAppSpecialControl.CmdType.SET_AIRCRAFT_TYPE).setValue((byte) rcAircraftType.getValue()).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess(rcAircraftType);
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    /**
     * Publishes the three support flags to the cache under keys from the parent's buildKey. It is
     * called from initialize and again from restoreState, so the cache gets the fields' current
     * values each time. Being protected, it can be overridden by a subclass.
     */
    protected void updateSupportFlags() {
        this.notifyValueChange(this.masterSlaveModeSupported, this.buildKey("IsMasterSlaveModeSupported"));
        this.notifyValueChange(this.masterSlaveModeV2Supported, this.buildKey("IsMasterSlaveModeV2Supported"));
        this.notifyValueChange(this.focusControllerSupported, this.buildKey("IsFocusControllerSupported"));
    }

    @CacheSetter(
            value = "ChargeMobileMode"
    )
    public void setChargeMobileMode(ChargeMobileMode chargeMobileMode, Callback callback) {
        // Both the setter and the getter for this key fail with NOT_SUPPORT_CURRENT_STATE and send
        // no packet.
        if (callback != null) {
            callback.onFailure(DJIRemoteControllerError.getDJIError(Ccode.NOT_SUPPORT_CURRENT_STATE));
        }

    }

    @CacheGetter(
            value = "ChargeMobileMode"
    )
    public void getChargeMobileMode(Callback callback) {
        if (callback != null) {
            callback.onFailure(DJIRemoteControllerError.getDJIError(Ccode.NOT_SUPPORT_CURRENT_STATE));
        }

    }

    @CacheGetter(
            value = "SlaveList"
    )
    public void getSlaveList(final Callback callback) {
        // Needs the first master-slave flag only. The result list is created for each call and
        // filled once the reply arrives.
        if (!this.masterSlaveModeSupported) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            final ArrayList<Information> list = new ArrayList<>();
            DataRcGetSlaveList.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    SparseArray<DataRcGetSlaveList.RcModel> originList = DataRcGetSlaveList.getInstance().getList();

                    // SparseArray entries are walked by index through keyAt, so slaves come out in
                    // ascending key order. Passwords get the same 0..9999 clamp and four-digit
                    // format as getPassword. Gimbal permission is true when any of pitch, roll or
                    // yaw is set. An empty reply yields an empty array.
                    for(int k = 0; k < originList.size(); ++k) {
                        DataRcGetSlaveList.RcModel rcModel = originList.get(originList.keyAt(k));
                        DataRcGetSlavePermission.getInstance().getPermission(rcModel.id);
                        int password = rcModel.password;
                        if (password > 9999) {
                            password = 9999;
                        }

                        if (password < 0) {
                            password = 0;
                        }

                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setGroupingUsed(false);
                        nf.setMaximumIntegerDigits(4);
                        nf.setMinimumIntegerDigits(4);
                        String pwStr = nf.format((long) password);
                        Information information = (new Information.Builder()).identifier(rcModel.id).name(rcModel.name).password(pwStr).signalQuality((short) rcModel.quality).hasGimbalControlPermission(rcModel.pitch || rcModel.roll || rcModel.yaw).build();
                        list.add(information);
                    }

                    if (callback != null) {
                        Information[] arr = new Information[list.size()];
                        callback.onSuccess(list.toArray(arr));
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }

    }

    @CacheGetter(
            value = "AvailableMasters"
    )
    public void getAvailableMasters(final Callback callback) {
        // Entries are built like the slave list but with an empty password string. Failures go
        // through the general error lookup rather than the remote-controller one.
        if (!this.masterSlaveModeSupported) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            final ArrayList<Information> list = new ArrayList<>();
            DataRcGetSearchMasters.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    SparseArray<DataRcGetSlaveList.RcModel> originList = DataRcGetSearchMasters.getInstance().getList();

                    for(int k = 0; k < originList.size(); ++k) {
                        DataRcGetSlaveList.RcModel rcModel = originList.get(originList.keyAt(k));
                        Information information = (new Information.Builder()).identifier(rcModel.id).name(rcModel.name).password("").signalQuality((short) rcModel.quality).hasGimbalControlPermission(rcModel.pitch || rcModel.roll || rcModel.yaw).build();
                        list.add(information);
                    }

                    Information[] arr = new Information[list.size()];
                    CallbackUtils.onSuccess(callback, list.toArray(arr));
                }

                @Override
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
                }
            });
        }

    }

    @CacheGetter(
            value = "ConnectedMasterCredentials"
    )
    public void getConnectedMasterCredentials(Callback callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DataRcGetConnectMaster.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    // Id, name and password come from the connected master in the reply. The
                    // password is clamped and padded to four digits, so 7 becomes "0007".
                    int id = DataRcGetConnectMaster.getInstance().getMaster().id;
                    int password = DataRcGetConnectMaster.getInstance().getMaster().password;
                    if (password > 9999) {
                        password = 9999;
                    }

                    if (password < 0) {
                        password = 0;
                    }

                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setGroupingUsed(false);
                    nf.setMaximumIntegerDigits(4);
                    nf.setMinimumIntegerDigits(4);
                    String pwStr = nf.format((long) password);
                    String name = DataRcGetConnectMaster.getInstance().getMaster().name;
                    Credentials credentials = new Credentials(id, name, pwStr);
                    if (callback != null) {
                        callback.onSuccess(credentials);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }

    }

    @Action(
            value = "connectToMaster"
    )
    public void connectToMaster(final Callback callback, Credentials credentials) {
        // Checks run in this order: null credentials or fields, then an empty name or password,
        // then a non-digit password, each failing with COMMON_PARAM_ILLEGAL. Only valid input
        // reaches the support check. The parameters are ordered callback first, credentials
        // second.
        if (credentials != null && credentials.getName() != null && credentials.getPassword() != null) {
            if (!TextUtils.isEmpty(credentials.getName()) && !TextUtils.isEmpty(credentials.getPassword()) && isNumeric(credentials.getPassword())) {
                if (!this.masterSlaveModeSupported) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
                } else {
                    // The credentials are copied into an RcModel marked open, and the password
                    // digits are parsed to an int, so "0042" is sent as 42. A successful reply is
                    // reported as ACCEPTED.
                    DataRcGetSlaveList.RcModel rcModel = new DataRcGetSlaveList.RcModel();
                    rcModel.id = credentials.getID();
                    rcModel.isOpen = true;
                    rcModel.name = credentials.getName();
                    rcModel.password = Integer.parseInt(credentials.getPassword());
                    DataRcSetConnectMaster.getInstance().setMaster(rcModel).start(new DataCallback() {
                        @Override
                        public void onSuccess(Object model) {
                            if (callback != null) {
                                callback.onSuccess(ConnectToMasterResult.ACCEPTED);
                            }

                        }

                        @Override
                        public void onFailure(Ccode ccode) {
                            if (callback != null) {
                                callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                            }

                        }
                    });
                }
            } else {
                CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
            }
        } else {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        }

    }

    @Action(
            value = "StartSearchMaster"
    )
    public void startSearchMaster(final Callback callback) {
        // Opens master search on the controller. An unsupported controller fails here with
        // COMMON_UNSUPPORTED, while the stop and state methods below fail with
        // NOT_SUPPORT_CURRENT_STATE.
        if (!this.masterSlaveModeSupported) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DataRcSetSearchMode.getInstance().setOpen(true).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess((Object) null);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }

    }

    @Action(
            value = "StopMasterSearching"
    )
    public void stopMasterSearching(final Callback callback) {
        if (!this.masterSlaveModeSupported) {
            if (callback != null) {
                callback.onFailure(DJIRemoteControllerError.getDJIError(Ccode.NOT_SUPPORT_CURRENT_STATE));
            }

        } else {
            // Closes master search with the same packet type as startSearchMaster, using open set
            // to false.
            DataRcSetSearchMode.getInstance().setOpen(false).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess((Object) null);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }

    }

    @CacheGetter(
            value = "MasterSearchingState"
    )
    public void getMasterSearchingState(final Callback callback) {
        if (!this.masterSlaveModeSupported) {
            if (callback != null) {
                callback.onFailure(DJIRemoteControllerError.getDJIError(Ccode.NOT_SUPPORT_CURRENT_STATE));
            }

        } else {
            DataRcGetSearchMode.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        // The search state is reported as the Boolean open flag from the reply.
                        callback.onSuccess(DataRcGetSearchMode.getInstance().getIsOpen());
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }

    }

    @CacheSetter(
            value = "RcMasterSlaveOpen"
    )
    public void setRcMasterSlaveOpen(final Boolean o, final Callback callback) {
        // A null Boolean fails with INVALID_PARAM. After a successful toggle the callback gets the
        // requested value. When the toggle was turned off, the Mode key is also pushed as NORMAL,
        // matching what getMode2 reports for a closed toggle. That push sits inside the callback
        // null check, so it only happens when a callback is given.
        if (o == null) {
            if (callback != null) {
                callback.onFailure(DJIRemoteControllerError.getDJIError(Ccode.INVALID_PARAM));
            }

        } else {
            DataRcSetToggle.getInstance().setOpen(o).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess(o);
                        if (!o) {
                            RemoteControllerAbstraction.this.notifyValueChange(RCMode.NORMAL, RemoteControllerAbstraction.this.createCacheKey("Mode"));
                        }
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }

    }

    @CacheGetter(
            value = "RcMasterSlaveOpen"
    )
    public void getRcMasterSlaveOpen(final Callback callback) {
        DataRcGetToggle.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    // The reply model is cast to the toggle type, so this depends on the data
                    // layer passing the request object itself as the model.
                    callback.onSuccess(((DataRcGetToggle) model).getIsOpen());
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    @Action(
            value = "StartPairing"
    )
    public void startPairing(final Callback callback) {
        // Enter, Cancel and Current are three modes of the same frequency packet, used by start,
        // stop and the state query.
        DataRcSetFrequency.FreqMode freqMode = DataRcSetFrequency.FreqMode.Enter;
        DataRcSetFrequency.getInstance().setFreqMode(freqMode).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess((Object) null);
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    @Action(
            value = "StopPairing"
    )
    public void stopPairing(final Callback callback) {
        DataRcSetFrequency.FreqMode freqMode = DataRcSetFrequency.FreqMode.Cancel;
        DataRcSetFrequency.getInstance().setFreqMode(freqMode).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess((Object) null);
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    @CacheGetter(
            value = "PairingState"
    )
    public void getPairingState(final Callback callback) {
        DataRcSetFrequency.FreqMode freqMode = DataRcSetFrequency.FreqMode.Current;
        DataRcSetFrequency.getInstance().setFreqMode(freqMode).start(new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    // The pairing state is the first byte of the raw reply, matched to
                    // PairingState by number.
                    PairingState pairingState = PairingState.find(DataRcSetFrequency.getInstance().getRecData()[0]);
                    callback.onSuccess(pairingState);
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                }

            }
        });
    }

    /**
     * Builds a key for component "RemoteController" with only the param name set. The push
     * handlers and setRcMasterSlaveOpen publish every value through it.
     */
    protected DJISDKCacheKey createCacheKey(String paramName) {
        return (new DJISDKCacheKey.Builder()).component("RemoteController").paramKey(paramName).build();
    }

    @Override
    public void destroy() {
        // Unsubscribes from EventBus before the parent teardown, so no push handler runs against a
        // destroyed component.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.destroy();
    }

    protected Class<? extends KeyCatalog> getCatalogClass() {
        return RemoteControllerKeyCatalog.class;
    }

    protected String getDisplayName() {
        return "Remote Controller";
    }

    @Override
    public void restoreState() {
        // After the parent restore and the flag publication, each push type already received at
        // least once is replayed through its own handler. The cache then holds the last known
        // sticks, GPS, battery and focus state without waiting for the next push. Custom button
        // status is not replayed. Last, the display name is stored and this object registers for
        // the StickMapping extension, which drives onValueChange.
        super.restoreState();
        this.updateSupportFlags();
        if (DataRcGetPushParams.getInstance().isGetted()) {
            this.onEvent3BackgroundThread(DataRcGetPushParams.getInstance());
        }

        if (DataRcGetPushGpsInfo.getInstance().isGetted()) {
            this.onEvent3BackgroundThread(DataRcGetPushGpsInfo.getInstance());
        }

        if (DataRcGetPushBatteryInfo.getInstance().isGetted()) {
            this.onEvent3BackgroundThread(DataRcGetPushBatteryInfo.getInstance());
        }

        if (DataRcGetPushFollowFocus.getInstance().isGetted()) {
            this.onEvent3BackgroundThread(DataRcGetPushFollowFocus.getInstance());
        }

        if (DataRcGetPushFollowFocus2.getInstance().isGetted()) {
            this.onEvent3BackgroundThread(DataRcGetPushFollowFocus2.getInstance());
        }

        this.updateValue(this.getDisplayName(), "DisplayName");
        ExtensionUtil.addListener(this, "StickMapping");
    }

    @Override
    protected void registerKeys() {
        this.registerKeyCatalog(RemoteControllerKeyCatalog.class, this.getClass());
    }

    /**
     * requiresDeviceInfoQuery chooses between two paths. When it is true, a device-info request
     * for the RC must succeed before the active-status query on the shared singleton. When it is
     * false, as in this class, a fresh active-status object is queried directly. Both paths read
     * the serial string and return processSerialNumber(value, type).
     */
    private void querySerialNumber(final Callback callback, final int type) {
        if (this.requiresDeviceInfoQuery()) {
            (new DataCommonGetDeviceInfo()).setDeviceType(DeviceType.RC).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    DataOsdActiveStatus.getInstance().setType(DataAbstractGetPushActiveStatus.TYPE.GET).start(new DataCallback() {
                        @Override
                        public void onSuccess(Object model) {
                            String value = DataOsdActiveStatus.getInstance().getSN();
                            String res = RemoteControllerAbstraction.this.processSerialNumber(value, type);
                            if (callback != null) {
                                callback.onSuccess(res);
                            }

                        }

                        @Override
                        public void onFailure(Ccode ccode) {
                            if (callback != null) {
                                callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                            }

                        }
                    });
                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        } else {
            final DataOsdActiveStatus status = new DataOsdActiveStatus();
            status.setType(DataAbstractGetPushActiveStatus.TYPE.GET).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    String value = status.getSN();
                    String res = RemoteControllerAbstraction.this.processSerialNumber(value, type);
                    if (callback != null) {
                        callback.onSuccess(res);
                    }

                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIRemoteControllerError.getDJIError(ccode));
                    }

                }
            });
        }

    }

    /**
     * Hook for subclasses; returning true adds the device-info step before the serial read.
     */
    protected boolean requiresDeviceInfoQuery() {
        return false;
    }

    /**
     * These product checks are used by the stick push handler to pick the flight mode switch
     * mapping and the playback branch.
     */
    protected boolean isTomatoProduct() {
        ProductType type = DJIProductManager.getInstance().getProductType();
        return type == ProductType.Tomato;
    }

    protected boolean isKumquatProduct() {
        ProductType type = DJIProductManager.getInstance().getProductType();
        return type == ProductType.KumquatS || type == ProductType.KumquatX;
    }

    /**
     * Control type 0, 1, 2 and 10 map to aperture, focus distance, focal length and UNKNOWN;
     * direction 0, 1 and 10 map to clockwise, counter-clockwise and UNKNOWN. Any other number
     * publishes nothing for that key, so the cache keeps its earlier value. For example, (1, 0)
     * publishes FOCUS_DISTANCE and CLOCKWISE.
     */
    private void pushFocusState(int _ctrlType, int _ctrlDirection) {
        switch(_ctrlType) {
            case 0:
                this.notifyValueChange(FocusControllerState.ControlType.APERTURE, this.createCacheKey("FocusControllerControlType"));
                break;
            case 1:
                this.notifyValueChange(FocusControllerState.ControlType.FOCUS_DISTANCE, this.createCacheKey("FocusControllerControlType"));
                break;
            case 2:
                this.notifyValueChange(FocusControllerState.ControlType.FOCAL_LENGTH, this.createCacheKey("FocusControllerControlType"));
                break;
            case 10:
                this.notifyValueChange(FocusControllerState.ControlType.UNKNOWN, this.createCacheKey("FocusControllerControlType"));
                break;
            default:
        }

        switch(_ctrlDirection) {
            case 0:
                this.notifyValueChange(FocusControllerState.Direction.CLOCKWISE, this.createCacheKey("FocusControllerDirection"));
                break;
            case 1:
                this.notifyValueChange(FocusControllerState.Direction.COUNTER_CLOCKWISE, this.createCacheKey("FocusControllerDirection"));
                break;
            case 10:
                this.notifyValueChange(FocusControllerState.Direction.UNKNOWN, this.createCacheKey("FocusControllerDirection"));
        }

    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DataRcGetPushBatteryInfo event) {
        // Builds ChargeRemaining from the push's two battery fields in constructor order and
        // publishes it. Runs on an EventBus background thread.
        ChargeRemaining chargeRemaining = new ChargeRemaining(event.getBatteryVolume(), event.getBattery());
        this.notifyValueChange(chargeRemaining, this.createCacheKey("ChargeRemaining"));
    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DataRcGetPushGpsInfo event) {
        // Time fields other than year are narrowed to bytes. The location constructor takes
        // longitude first, then latitude. X and Y speeds are published as east and north speed,
        // and the GPS status flag becomes isValid.
        GPSData.Time time = (new GPSData.Time.Builder()).hour((byte) event.getHour()).minute((byte) event.getMinute()).second((byte) event.getSecond()).year(event.getYear()).month((byte) event.getMonth()).day((byte) event.getDay()).build();
        GPSData.GPSLocation location = new GPSData.GPSLocation(event.getLongitude(), event.getLatitude());
        GPSData gpsData = (new GPSData.Builder()).time(time).location(location).eastSpeed(event.getXSpeed()).northSpeed(event.getYSpeed()).satelliteCount(event.getGpsNum()).locationAccuracy(event.getAccuracy().floatValue()).isValid(event.getGpsStatus()).build();
        this.notifyValueChange(gpsData, this.createCacheKey("GPSData"));
    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DataRcGetPushParams event) {
        // Raw stick channels are centred on 1024, so subtracting 1024 gives a signed offset: raw
        // 1024 becomes 0, 1364 becomes 340 and 684 becomes -340. Aileron and elevator form the
        // right stick, rudder and throttle form the left stick, and the gyro value becomes the
        // left wheel.
        this.notifyValueChange(new Stick(event.getAileron() - 1024, event.getElevator() - 1024), this.createCacheKey("RightStickValue"));
        this.notifyValueChange(new Stick(event.getRudder() - 1024, event.getThrottle() - 1024), this.createCacheKey("LeftStickValue"));
        this.notifyValueChange(event.getGyroValue() - 1024, this.createCacheKey("LeftWheel"));
        // The right wheel offset is a magnitude with a separate direction flag. It is negated when
        // the flag is false, so offset 5 with positive false becomes -5.
        HardwareState.RightWheel rightWheel = new HardwareState.RightWheel(this.hardwareState.getRightWheel().isPresent(), event.isWheelChanged(), event.isWheelBtnDown(), event.isWheelPositive() ? event.getWheelOffset() : -event.getWheelOffset());
        this.notifyValueChange(rightWheel, this.createCacheKey("RightWheel"));
        // A set foot stool flag maps to transformation switch state 1, and a clear one maps to
        // state 0.
        HardwareState.TransformationSwitch transformationSwitch = new HardwareState.TransformationSwitch(this.hardwareState.getTransformationSwitch().isPresent(), HardwareState.TransformationSwitch.State.find(event.getFootStool() ? 1 : 0));
        this.notifyValueChange(transformationSwitch, this.createCacheKey("TransformationSwitch"));
        // For most products the switch position is looked up from the product type and the raw
        // mode. For the product types matched by the two product checks, raw 0, 1 and 2 map to
        // positions two, three and one, and any other raw value publishes nothing.
        if(!isTomatoProduct() && !isKumquatProduct()){
            this.notifyValueChange(HardwareState.FlightModeSwitch.find(DJIProductManager.getInstance().getProductType(), event.getMode()), this.createCacheKey("FlightModeSwitchPosition"));
        }else{
            switch (event.getMode()){
                case 0:
                    this.notifyValueChange(HardwareState.FlightModeSwitch.POSITION_TWO, this.createCacheKey("FlightModeSwitchPosition"));
                    break;
                case 1:
                    this.notifyValueChange(HardwareState.FlightModeSwitch.POSITION_THREE, this.createCacheKey("FlightModeSwitchPosition"));
                    break;
                case 2:
                    this.notifyValueChange(HardwareState.FlightModeSwitch.POSITION_ONE, this.createCacheKey("FlightModeSwitchPosition"));
                    break;
            }
        }
        // Each button value pairs presence from hardwareState with the pressed state from this
        // push. Playback and both custom buttons count as pressed only when their raw value is 1.
        HardwareState.Button button = new HardwareState.Button(this.hardwareState.getGoHomeButton().isPresent(), event.isGoHomeButtonPressed());
        this.notifyValueChange(button, this.createCacheKey("GoHomeButton"));
        button = new HardwareState.Button(this.hardwareState.getRecordButton().isPresent(), event.getRecordStatus());
        this.notifyValueChange(button, this.createCacheKey("RecordButton"));
        button = new HardwareState.Button(this.hardwareState.getShutterButton().isPresent(), event.getShutterStatus());
        this.notifyValueChange(button, this.createCacheKey("ShutterButton"));
        if(!isTomatoProduct() ){
            button = new HardwareState.Button(this.hardwareState.getPlaybackButton().isPresent(), event.getPlayback() == 1);
            this.notifyValueChange(button, this.createCacheKey("PlaybackButton"));
        }else{
            button = new HardwareState.Button(this.hardwareState.getPlaybackButton().isPresent(), event.getPlayback() == 1);
            this.notifyValueChange(button, this.createCacheKey("PlaybackButton"));
        }
        button = new HardwareState.Button(this.hardwareState.getC1Button().isPresent(), event.getCustom1() == 1);
        this.notifyValueChange(button, this.createCacheKey("CustomButton1"));
        button = new HardwareState.Button(this.hardwareState.getC2Button().isPresent(), event.getCustom2() == 1);
        this.notifyValueChange(button, this.createCacheKey("CustomButton2"));
    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DataRcGetPushFollowFocus event) {
        // Ignored unless the focus controller is supported and the push carries data. A status of
        // 1 means working, and the type and direction go through pushFocusState.
        if (event != null && event.getRecData() != null && this.focusControllerSupported) {
            this.notifyValueChange(event.getCurCtrlStatus() == 1, this.createCacheKey("FocusControllerIsWorking"));
            this.pushFocusState(event.getCtrlType().value(), event.getCtrlDirection().value());
        }

    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DataRcGetPushFollowFocus2 event) {
        if (event.isGetted()) {
            // A lastFocusTime of -1 means no timer is running, so only the first push after idle
            // creates one. The timer starts at once and repeats every 2000 ms.
            if (this.lastFocusTime == -1) {
                // Reports the focus controller as idle once no push has arrived for two seconds.
                this.timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // For example, with pushes at 0 and 1500 ms and then none, the check at
                        // 2000 ms sees 500 ms and waits. The check at 4000 ms sees 2500 ms,
                        // publishes false, resets the sentinel and cancels the task and the timer,
                        // so the next push starts a new timer.
                        if (System.currentTimeMillis() - RemoteControllerAbstraction.this.lastFocusTime > 2000) {
                            RemoteControllerAbstraction.this.notifyValueChange(false, RemoteControllerAbstraction.this.createCacheKey("FocusControllerIsWorking"));
                            RemoteControllerAbstraction.this.lastFocusTime = -1;
                            this.cancel();
                            if (RemoteControllerAbstraction.this.timer != null) {
                                RemoteControllerAbstraction.this.timer.cancel();
                            }
                        }

                    }
                };
                // The timestamp is set before scheduling, so the immediate first run sees less
                // than 2000 ms and does not report idle.
                this.lastFocusTime = System.currentTimeMillis();
                this.timer = new Timer();
                this.timer.schedule(this.timerTask, 0, 2000);
            }

            // Every push refreshes the timestamp, which keeps the running timer from reporting
            // idle, and publishes the working flag and focus state directly.
            this.lastFocusTime = System.currentTimeMillis();
            this.notifyValueChange(event.getCurCtrlStatus() == 1, this.createCacheKey("FocusControllerIsWorking"));
            this.pushFocusState(event.getCtrlType().value(), event.getCtrlDirection().value());
        }

    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DataRcGetPushRcCustomButtonsStatus event) {
        // Published only when the button is present. Down is checked before up and right before
        // left, so when both of a pair are set, down or right wins, and neither gives MIDDLE. The
        // constructor takes pressed first, then presence, then vertical, then horizontal.
        if (this.hardwareState.getFiveDButton().isPresent()) {
            HardwareState.FiveDButtonDirection horizontalDirection = HardwareState.FiveDButtonDirection.MIDDLE;
            HardwareState.FiveDButtonDirection verticalDirection = HardwareState.FiveDButtonDirection.MIDDLE;
            if (event.isDown()) {
                verticalDirection = HardwareState.FiveDButtonDirection.NEGATIVE;
            } else if (event.isUp()) {
                verticalDirection = HardwareState.FiveDButtonDirection.POSITIVE;
            }

            if (event.isRight()) {
                horizontalDirection = HardwareState.FiveDButtonDirection.POSITIVE;
            } else if (event.isLeft()) {
                horizontalDirection = HardwareState.FiveDButtonDirection.NEGATIVE;
            }

            HardwareState.FiveDButton fiveDButton = new HardwareState.FiveDButton(event.isPressed(), this.hardwareState.getFiveDButton().isPresent(), verticalDirection, horizontalDirection);
            this.notifyValueChange(fiveDButton, this.createCacheKey("FiveDButton"));
        }

    }

    @Override
    public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        // Any change with non-null data reloads stickChannels from the extension store, not from
        // newValue. The key is not checked, since StickMapping is the only listener this class
        // registers. The list is cast without a type check.
        if (newValue != null && newValue.getData() != null) {
            this.stickChannels = (ArrayList) ExtensionUtil.getValue("StickMapping");
        }

    }

    @CacheGetter(
            value = "StickMapping"
    )
    public void getStickMapping(final Callback callback) {
        // Returns the raw channel list from the control-mode reply, the same list type that
        // setAircraftMappingStyle sends from stickChannels.
        DataRcGetControlMode.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                ArrayList<DataRcSetControlMode.Channel> channels = DataRcGetControlMode.getInstance().getChannels();
                CallbackUtils.onSuccess(callback, channels);
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ccode));
            }
        });
    }
}
