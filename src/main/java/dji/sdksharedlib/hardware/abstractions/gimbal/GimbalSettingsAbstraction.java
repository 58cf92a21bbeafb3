/*
 * Exposes gimbal settings to the SDK cache through @CacheSetter, @CacheGetter and @Action methods
 * keyed by name. Smooth-track switches and the movement profile are written through setParamValue.
 * Controller mode and the inverted-control switches are written as handle parameters, and when
 * such a write fails, checkCachedValue decides the outcome from the cached value. Getters query
 * the gimbal on each call, except the movement profile, which comes from presetManager.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.error.DJIError;
import dji.common.error.DJIGimbalError;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.MovementSettingsProfile;
import dji.common.handheldcontroller.ControllerMode;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.ParamManager2;
import dji.midware.data.model.P3.DataGimbalGetHandleParams;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.data.model.P3.DataGimbalGetUserParams;
import dji.midware.data.model.P3.DataGimbalSetHandleParams;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.hardware.abstractions.Action;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction.Callback;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GimbalSettingsAbstraction extends GimbalAbstraction {

    /**
     * Reads keyName for this gimbal index from DJISDKCache and casts it to valueClass. Success
     * needs the cached object to be the expected one by ==, which matches identical enum
     * constants. A null entry, a different value or a cache error all end in failure, and the last
     * one passes on the cache's error. A null callback just drops the result.
     */
    private void checkCachedValue(final String keyName, final Class valueClass, final Object expected, final Callback callback) {
        DJISDKCacheKey cacheKey = new DJISDKCacheKey.Builder().component("Gimbal").index(this.index).paramKey(keyName).build();
        DJISDKCache.getInstance().getValue(cacheKey, new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djisdkCacheParamValue) {
                if (djisdkCacheParamValue != null) {
                    Object actualValue = valueClass.cast(djisdkCacheParamValue.getData());

                    //the request counts as done if the cache already holds the requested value
                    if (expected == actualValue) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(DJIGimbalError.RESULT_FAILED);
                        }
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIGimbalError.RESULT_FAILED);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                if (callback != null) {
                    callback.onFailure(djiError);
                }
            }
        });
    }

    @Override
    @CacheSetter(value = "MovementSettingsProfile")
    public void setMovementSettingsProfile(MovementSettingsProfile settingsProfile, Callback callback) {
        // UNKNOWN has no device value, so it is rejected with COMMON_PARAM_ILLEGAL before any
        // command is sent.
        if (settingsProfile == MovementSettingsProfile.UNKNOWN) {
            callback.onFailure(DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }

        int value = settingsProfile.value();
        // The profile's numeric value is written to the TABLE_CHOICE setting, and setParamValue
        // reports the result to callback.
        setParamValue(value, DJIGimbalAbstraction.SettingParamCmd.TABLE_CHOICE, callback);
    }

    @Override
    @CacheSetter(value = "ControllerMode")
    public void setControllerMode(final ControllerMode controllerMode, final Callback callback) {
        // The mode's value() is sent as handle parameter 1.
        new DataGimbalSetHandleParams().setHandleParam1(controllerMode.value()).start(new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                // The ccode is dropped; the result depends on whether the cache already holds this
                // mode, so re-sending the mode the cache shows still reports success.
                checkCachedValue("ControllerMode", ControllerMode.class, controllerMode, callback);
            }
        });
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }

    @Override
    @CacheSetter(value = "PitchSmoothTrackEnabled")
    public void setPitchSmoothTrackEnabled(boolean isEnabled, Callback callback) {
        // true is sent as 1 and false as 0, the same encoding the getter reads back.
        int value = (isEnabled) ? 1 : 0;
        setParamValue(value, DJIGimbalAbstraction.SettingParamCmd.PITCH_SMOOTH_TRACK_ENABLED, callback);
    }

    @Override
    public void registerCapabilities() {
        super.registerCapabilities();
        // Pitch spans -120 to 30 and yaw -180 to 180, and roll is marked as not adjustable.
        addCapability(CapabilityKey.ADJUST_PITCH, -120, 30);
        addCapability(CapabilityKey.ADJUST_YAW, -180, 180);
        addCapability(CapabilityKey.ADJUST_ROLL, false);

        // Speed coefficients span 0 to 100 and smoothing factors 0 to 30, the same for pitch and
        // yaw.
        addCapability(CapabilityKey.PITCH_CONTROLLER_SPEED_COEFFICIENT, 0, 100);
        addCapability(CapabilityKey.YAW_CONTROLLER_SPEED_COEFFICIENT, 0, 100);
        addCapability(CapabilityKey.PITCH_CONTROLLER_SMOOTHING_FACTOR, 0, 30);
        addCapability(CapabilityKey.YAW_CONTROLLER_SMOOTHING_FACTOR, 0, 30);

        // Smooth-track acceleration and speed start at 1, while the deadband may be 0 and reaches
        // 90.
        addCapability(CapabilityKey.PITCH_SMOOTH_TRACK_ACCELERATION, 1, 30);
        addCapability(CapabilityKey.YAW_SMOOTH_TRACK_ACCELERATION, 1, 30);
        addCapability(CapabilityKey.PITCH_SMOOTH_TRACK_SPEED, 1, 100);
        addCapability(CapabilityKey.YAW_SMOOTH_TRACK_SPEED, 1, 100);
        addCapability(CapabilityKey.PITCH_SMOOTH_TRACK_DEADBAND, 0, 90);
        addCapability(CapabilityKey.YAW_SMOOTH_TRACK_DEADBAND, 0, 90);
        addCapability(CapabilityKey.PITCH_SMOOTH_TRACK_ENABLED, true);
        addCapability(CapabilityKey.YAW_SMOOTH_TRACK_ENABLED, true);

        addCapability(CapabilityKey.MOVEMENT_SETTINGS, true);
    }

    @Override
    @CacheSetter(value = "YawSmoothTrackEnabled")
    public void setYawSmoothTrackEnabled(boolean isEnabled, Callback callback) {
        int value = (isEnabled) ? 1 : 0;
        setParamValue(value, DJIGimbalAbstraction.SettingParamCmd.YAW_SMOOTH_TRACK_ENABLED, callback);
    }

    @CacheSetter(value = "YawInvertedControlEnabled")
    public void setYawInvertedControlEnabled(final boolean isEnabled, final Callback callback) {
        // Yaw inversion goes out as handle parameter 3 and is read back as the pan direction.
        new DataGimbalSetHandleParams().setHandleParam3(isEnabled ? 1 : 0).start(new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                // As with controller mode, a failed write still succeeds if the cached value
                // equals isEnabled.
                checkCachedValue("YawInvertedControlEnabled", Boolean.class, isEnabled, callback);
            }
        });
    }

    @CacheSetter(value = "PitchInvertedControlEnabled")
    public void setPitchInvertedControlEnabled(final boolean isEnabled, final Callback callback) {
        // Pitch inversion uses handle parameter 2 and is read back as the tilt direction.
        new DataGimbalSetHandleParams().setHandleParam2(isEnabled ? 1 : 0).start(new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                checkCachedValue("PitchInvertedControlEnabled", Boolean.class, isEnabled, callback);
            }
        });
    }

    @Override
    @CacheGetter(value = "PitchSmoothTrackEnabled")
    public void getPitchSmoothTrackEnabled(final Callback callback) {
        // Only the pitch smooth-track parameter is requested, addressed to this gimbal's receiver
        // id.
        new DataGimbalGetUserParams()
                .setInfos(new String[]{DJIGimbalAbstraction.SettingParamCmd.PITCH_SMOOTH_TRACK_ENABLED.paramName()})
                .setReceiverId(getReceiverId(), DataGimbalGetUserParams.class)
                .start(new DataCallback() {
                    @Override
                    public void onFailure(Ccode ccode) {
                        // Both smooth-track getters call callback without a null check, so callers
                        // must pass one.
                        callback.onFailure(DJIError.getDJIError(ccode));
                    }

                    @Override
                    public void onSuccess(Object param) {
                        // The value is read from ParamManager2 by name, not from the callback
                        // argument. 1 means enabled, and any other value, including 0, means
                        // disabled.
                        boolean isEnable = (ParamManager2.read(DJIGimbalAbstraction.SettingParamCmd.PITCH_SMOOTH_TRACK_ENABLED.paramName()).value.intValue() == 1);
                        callback.onSuccess(isEnable);
                    }
                });
    }

    @Override
    @CacheGetter(value = "YawSmoothTrackEnabled")
    public void getYawSmoothTrackEnabled(final Callback callback) {
        new DataGimbalGetUserParams()
                .setInfos(new String[]{DJIGimbalAbstraction.SettingParamCmd.YAW_SMOOTH_TRACK_ENABLED.paramName()})
                .setReceiverId(getReceiverId(), DataGimbalGetUserParams.class)
                .start(new DataCallback() {
                    @Override
                    public void onFailure(Ccode ccode) {
                        callback.onFailure(DJIError.getDJIError(ccode));
                    }

                    @Override
                    public void onSuccess(Object param) {
                        boolean isEnable = (ParamManager2.read(DJIGimbalAbstraction.SettingParamCmd.YAW_SMOOTH_TRACK_ENABLED.paramName()).value.intValue() == 1);
                        callback.onSuccess(isEnable);
                    }
                });
    }

    @Override
    @CacheGetter(value = "MovementSettingsProfile")
    public void getMovementSettingsProfile(Callback callback) {
        if (callback != null) {
            // With no presetManager, COMMON_TIMEOUT is reported. A null callback skips the lookup
            // altogether.
            if (presetManager == null) {
                callback.onFailure(DJIGimbalError.COMMON_TIMEOUT);
                return;
            }
            // The preset ID for this device index is mapped with MovementSettingsProfile.find, and
            // no device request is made.
            callback.onSuccess(MovementSettingsProfile.find(presetManager.getPresetID(getDeviceIndex())));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushAutoCalibrationStatus dataPush) {
        // Only the raw progress is cached, with no isGetted check and no derived calibrating or
        // success flags.
        updateCache(dataPush.getProgress(), buildCacheKey("CalibrationProgress"));
    }

    @Override
    @Action(value = "ToggleSelfie")
    public void toggleSelfieMode(Callback callback) {
        // Success is reported straight after the command is started, without waiting for any reply
        // from the gimbal.
        DataSpecialControl.getInstance().selfieGimbal().start(20L);
        callback.onSuccess(null);
    }

    @Override
    @CacheGetter(value = "ControllerMode")
    public void getControllerMode(final Callback callback) {
        // The request object is kept in a final local so the success callback can read the parsed
        // fields from it.
        final DataGimbalGetHandleParams handleParams = new DataGimbalGetHandleParams();
        handleParams.start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    // The dual-channel value is used as an ordinal: 0 gives the first
                    // ControllerMode constant and 1 gives the second.
                    ControllerMode mode = ControllerMode.values()[handleParams.getDualChannelEnable()];
                    callback.onSuccess(mode);
                }
            }
        });
    }

    @CacheGetter(value = "YawInvertedControlEnabled")
    public void getYawInvertedControlEnabled(final Callback callback) {
        final DataGimbalGetHandleParams handleParams = new DataGimbalGetHandleParams();
        handleParams.start(new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                // A pan direction of 1 means inverted, and any other value reports false.
                int flag = handleParams.getPanDirection();
                if (callback != null) {
                    callback.onSuccess(flag == 1);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIGimbalError.getDJIError(ccode));
                }
            }
        });
    }

    @CacheGetter(value = "PitchInvertedControlEnabled")
    public void getPitchInvertedControlEnabled(final Callback callback) {
        final DataGimbalGetHandleParams handleParams = new DataGimbalGetHandleParams();
        handleParams.start(new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                // A tilt direction of 1 means inverted, and any other value reports false.
                int flag = handleParams.getTiltDirection();
                if (callback != null) {
                    callback.onSuccess(flag == 1);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIGimbalError.getDJIError(ccode));
                }
            }
        });
    }

}
