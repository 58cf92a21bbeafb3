/*
 * Maps each camera getter, setter and action onto a parameter key of the shared DJISDKCache, built
 * from the component name "Camera" and this camera's index, and relays each result through
 * CallbackDispatcher. Some getters read the held value with getAvailableValue and fail at once
 * with PARAMETERS_GET_FAILED; others ask getValue and pass on whatever its callback reports.
 * EventBus push messages are filtered by sender, folded into long-lived state builders and posted
 * to the registered listeners. Stabilization requests finish when a pushed state satisfies a
 * CompletionTester kept in BaseComponent's shared map. setComponentIndex builds the stored keys
 * that the support checks read, so it must run before them.
 */
package dji.internal.camera;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import dji.common.camera.CameraSSDVideoLicense;
import dji.common.camera.CameraUtils;
import dji.common.camera.ExposureSettings;
import dji.common.camera.FocusAssistantSettings;
import dji.common.camera.FocusState;
import dji.common.camera.PhotoTimeLapseSettings;
import dji.common.camera.ResolutionAndFrameRate;
import dji.common.camera.SDCardState;
import dji.common.camera.SSDCapacity;
import dji.common.camera.SSDOperationState;
import dji.common.camera.SSDState;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StabilizationState;
import dji.common.camera.SystemState;
import dji.common.camera.ThermalAreaTemperatureAggregations;
import dji.common.camera.ThermalExternalSceneSettings;
import dji.common.camera.ThermalMeasurementMode;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJICameraEnumMappingUtil;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.CompletionTester;
import dji.log.DJILog;
import dji.midware.component.DJIComponentManager;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushRawParams;
import dji.midware.data.model.P3.DataCameraGetPushRecordingName;
import dji.midware.data.model.P3.DataCameraGetPushShotInfo;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetPushTauParam;
import dji.midware.data.model.P3.DataCameraGetStateInfo;
import dji.midware.data.model.P3.DataCameraSetExposureMode;
import dji.midware.data.model.P3.DataCameraSetPhoto;
import dji.midware.data.model.P3.DataCameraTauParamThermometricEnable;
import dji.midware.data.model.P3.DataEyeGetPushPseudoCameraParams;
import dji.midware.data.model.P3.DataEyeGetPushStabilizationState;
import dji.midware.util.LiveViewConfig;
import dji.sdk.base.BaseComponent;
import dji.sdk.camera.Camera;
import dji.sdk.camera.Capabilities;
import dji.sdk.camera.DownloadListener;
import dji.sdk.camera.MediaFile;
import dji.sdk.camera.MediaManager;
import dji.sdk.camera.PlaybackManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraImpl extends Camera {
    /**
     * Component name placed in every DJISDKCacheKey this class builds. Changing it would send all
     * reads, writes and actions to a different cache component.
     */
    private static final String cameraTypeTag = "Camera";
    /**
     * Names for the two CompletionTester key holders. Paired with the camera index, they keep
     * pending enable and disable waits apart in BaseComponent's shared map.
     */
    private static final String disableStabilizationKey = "DisableStabilization";
    private static final String enableStabilizationKey = "EnableStabilization";
    /**
     * Tag for the debug lines logged when a recording-name push arrives.
     */
    private static final String logTag = CameraImpl.class.getName();
    /**
     * Converts the protocol resolution and frame-rate numbers in SSD pushes into
     * SettingsDefinitions enums before they reach the SSD state builder.
     */
    private DJICameraEnumMappingUtil enumMappingUtil = new DJICameraEnumMappingUtil();
    /**
     * Cache key for the IsSSDSupported flag. Like the other keys declared here without an
     * initializer, it stays null until setComponentIndex builds it with the real index.
     */
    private DJISDKCacheKey ssdSupportedKey;
    /**
     * Last spot temperature taken from a thermal push. The posted runnable reads this field when
     * it runs, so a later push may overwrite the value before the listener sees it.
     */
    private float spotTemperature;
    private DJISDKCache sdkCache = null;
    private DJISDKCacheKey timeLapseSupportedKey;
    private DJISDKCacheKey thermalOverallTemperatureKey;
    private DJISDKCacheKey thermalCameraKey;
    /**
     * Key for the flag that decides whether protocol mode 2 is reported as mode 4 in system state
     * updates.
     */
    private DJISDKCacheKey mediaDownloadModeMapKey;
    /**
     * Push handlers fill this builder field by field, and it keeps earlier fields between pushes.
     * destroy sets it to null, and the state-info handler checks for null before touching it.
     */
    private SDCardState.Builder sdCardStateBuilder = new SDCardState.Builder();
    /**
     * Fed by three push types: shot params (raw photo flag), state info (recording, photo and mode
     * fields) and pseudo camera params (panorama and shallow-focus fields). Each build therefore
     * merges the latest value of every field, whichever push set it.
     */
    private SystemState.Builder systemStateBuilder = new SystemState.Builder();
    private SDCardState.Callback sdCardStateCallback = null;
    private SystemState.Callback systemStateCallback = null;
    private MediaFile.Callback mediaFileCallback = null;
    private ExposureSettings.Callback exposureSettingsCallback = null;
    private TimeLapsePreviewCallback timeLapsePreviewCallback = null;
    /**
     * Also replaced with a fresh builder by the shot-info handler if destroy has left it null.
     */
    private FocusState.Builder focusStateBuilder = new FocusState.Builder();
    private FocusState.Callback focusStateCallback = null;
    /**
     * Filled only from raw-params pushes, and only while an SSD listener is registered and the
     * camera reports SSD support.
     */
    private SSDState.Builder ssdStateBuilder = new SSDState.Builder();
    private SSDState.Callback ssdStateCallback = null;
    private TemperatureDataCallback temperatureDataCallback = null;
    private ThermalAreaTemperatureAggregations.Callback thermalAreaAggregationsCallback = null;
    private ThermalExternalSceneSettings.Callback thermalExternalSceneCallback = null;
    /**
     * Camera model last reported by state-info pushes. It starts at OTHER, meaning nothing known
     * yet, and is compared with each new report to detect a model change.
     */
    private DataCameraGetPushStateInfo.CameraType cameraType = DataCameraGetPushStateInfo.CameraType.OTHER;
    /**
     * Set to true when the reported camera type switches from one known type to another. The next
     * getMediaManager call then destroys the old MediaManager, builds a new one and clears this
     * flag.
     */
    private boolean mediaManagerStale = false;
    /**
     * Index of the last file for which a time-lapse preview was requested, so each index is
     * fetched once. Because it starts at 0, a first file reported with index 0 is not fetched.
     */
    private int lastTimeLapseIndex = 0;
    /**
     * Written only by the stabilization push handler. Both testers' Verify methods read it, so a
     * wait can only complete after such a push arrives.
     */
    private StabilizationState stabilizationState = new StabilizationState();
    /**
     * Built with index 0 here and rebuilt with the real index in setComponentIndex. These holders
     * are the map keys under which pending testers are stored in BaseComponent's completion map.
     */
    private CompletionTester.KeyHolder enableStabilizationKeyHolder = new CompletionTester.KeyHolder(enableStabilizationKey, 0);
    private CompletionTester.KeyHolder disableStabilizationKeyHolder = new CompletionTester.KeyHolder(disableStabilizationKey, 0);
    /**
     * Verify succeeds once the pushed stabilization state is active. The tester starts with no
     * callback, and 3000 is handed to CompletionTester as given; applyStabilization attaches the
     * caller's callback later.
     */
    private CompletionTester enableStabilizationTester = new CompletionTester(null, 3000, enableStabilizationKeyHolder) {
        @Override
        public boolean Verify() {
            // Reads the shared state instead of a snapshot, so the answer reflects the most recent
            // stabilization push.
            return CameraImpl.this.stabilizationState.isActive();
        }
    };
    /**
     * Mirror of the enable tester: Verify succeeds once the pushed state reports stabilization
     * inactive.
     */
    private CompletionTester disableStabilizationTester = new CompletionTester(null, 3000, disableStabilizationKeyHolder) {
        @Override
        public boolean Verify() {
            return !CameraImpl.this.stabilizationState.isActive();
        }
    };

    private int identity(int num) {
        return num;
    }

    /**
     * Takes the cache singleton and registers for EventBus pushes. From this point the subscriber
     * methods may run on background threads. Capabilities is created with the index as it stands
     * now, and setComponentIndex later passes it the real index.
     */
    public CameraImpl() {
        this.sdkCache = DJISDKCache.getInstance();
        EventBus.getDefault().register(this);
        this.capabilities = new Capabilities(this.index);
        this.sdCardStateBuilder = new SDCardState.Builder();
        this.systemStateBuilder = new SystemState.Builder();
        this.focusStateBuilder = new FocusState.Builder();
        this.ssdStateBuilder = new SSDState.Builder();
    }

    /**
     * Synchronous read of a cache entry under the given key. An absent entry or null data posts
     * PARAMETERS_GET_FAILED and returns null; otherwise the same data is posted to the callback
     * and returned. No cast is done here, so the value reaches the callback typed as the cache
     * stored it.
     */
    private <T> Object fetchCachedValue(final String identifier, final CommonCallbacks.CompletionCallbackWith<T> callback) {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey(identifier).build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
            return null;
        }
        CallbackDispatcher.postCompletionSuccess(callback, cacheValue.getData());
        return cacheValue.getData();
    }

    /**
     * Same lookup as the overload above, except that the caller chooses which error is posted when
     * the entry or its data is missing.
     */
    private <T> Object fetchCachedValue(final String identifier, final CommonCallbacks.CompletionCallbackWith<T> callback, DJICameraError error) {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey(identifier).build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, error);
            return null;
        }
        CallbackDispatcher.postCompletionSuccess(callback, cacheValue.getData());
        return cacheValue.getData();
    }

    /**
     * Writes the value through setValue under the given key. Nothing is returned synchronously.
     * The caller learns the outcome only from the posted result: null on success, or the cache's
     * own error on failure.
     */
    private void setCachedValue(Object value, final String identifier, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey(identifier).build();
        this.sdkCache.setValue(paramKey, value, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    /**
     * Unregisters from EventBus first, so no new push is delivered while listeners and builders
     * are being cleared. After this, handlers that check their builder or listener for null skip
     * their updates.
     */
    @Override
    protected void destroy() {
        EventBus.getDefault().unregister(this);
        this.sdCardStateCallback = null;
        this.systemStateCallback = null;
        this.timeLapsePreviewCallback = null;
        this.exposureSettingsCallback = null;
        this.timeLapsePreviewCallback = null;
        this.focusStateCallback = null;
        this.ssdStateCallback = null;
        this.temperatureDataCallback = null;
        this.sdCardStateBuilder = null;
        this.systemStateBuilder = null;
        this.focusStateBuilder = null;
        this.ssdStateBuilder = null;
        // The playback manager is destroyed but its reference is kept. The media manager reference
        // is also cleared, so a later getMediaManager call builds a new one if support is still
        // reported.
        if (this.playback != null) {
            this.playback.destroy();
        }
        if (this.mediaManager != null) {
            this.mediaManager.destroy();
            this.mediaManager = null;
        }
        if (this.capabilities != null) {
            this.capabilities.destroy();
        }
    }

    @Override
    public void getAntiFlickerFrequency(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.AntiFlickerFrequency> callback) {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("AntiFlickerFrequency").build();
        DJISDKCacheParamValue dJISDKCacheParamValue = this.sdkCache.getAvailableValue(paramKey);
        if (dJISDKCacheParamValue == null || dJISDKCacheParamValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.AntiFlickerFrequency) dJISDKCacheParamValue.getData());
        }
    }

    @Override
    public void setAntiFlickerFrequency(SettingsDefinitions.AntiFlickerFrequency antiFlickerFrequency, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("AntiFlickerFrequency").build();
        this.sdkCache.setValue(paramKey, antiFlickerFrequency, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getAperture(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.Aperture> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("Aperture").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(key);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.Aperture) cacheParamValue.getData());
        }
    }

    @Override
    public void setAperture(SettingsDefinitions.Aperture aperture, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("Aperture").build();
        this.sdkCache.setValue(key, aperture, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getAudioGain(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("AudioGain").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                CallbackDispatcher.postCompletionSuccess(callback, (Integer) cacheValue.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setAudioGain(int gain, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("AudioGain").build();
        this.sdkCache.setValue(key, Integer.valueOf(gain), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getDigitalZoomFactor(final CommonCallbacks.CompletionCallbackWith<Float> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("DigitalZoomFactor").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                CallbackDispatcher.postCompletionSuccess(callback, (Float) cacheValue.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setDigitalZoomFactor(float factor, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("DigitalZoomFactor").build();
        this.sdkCache.setValue(key, Float.valueOf(factor), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getExposureCompensation(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureCompensation> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ExposureCompensation").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(key);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.ExposureCompensation) cacheParamValue.getData());
        }
    }

    @Override
    public void setExposureCompensation(SettingsDefinitions.ExposureCompensation exposureCompensation, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ExposureCompensation").build();
        this.sdkCache.setValue(key, exposureCompensation, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getExposureMode(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureMode> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ExposureMode").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(key);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.ExposureMode) cacheParamValue.getData());
        }
    }

    @Override
    public void setExposureMode(SettingsDefinitions.ExposureMode exposureMode, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ExposureMode").build();
        this.sdkCache.setValue(key, exposureMode, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getFocusMode(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.FocusMode> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FocusMode").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.FocusMode) cacheValue.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setFocusMode(SettingsDefinitions.FocusMode focusMode, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FocusMode").build();
        this.sdkCache.setValue(key, focusMode, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void startShootPhoto(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("StartShootPhoto").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void stopShootPhoto(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("StopShootPhoto").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void startRecordVideo(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("StartRecordVideo").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void stopRecordVideo(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("StopRecordVideo").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getShootPhotoMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShootPhotoMode> callback) {
        fetchCachedValue("ShootPhotoMode", callback);
    }

    @Override
    public void setShootPhotoMode(SettingsDefinitions.ShootPhotoMode shootPhotoMode, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(shootPhotoMode, "ShootPhotoMode", callback);
    }

    @Override
    public void getPhotoFileFormat(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoFileFormat> callback) {
        fetchCachedValue("PhotoFileFormat", callback);
    }

    @Override
    public void setPhotoFileFormat(SettingsDefinitions.PhotoFileFormat photoFileFormat, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(photoFileFormat, "PhotoFileFormat", callback);
    }

    @Override
    public void getLensInformation(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("LensInformation").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                CallbackDispatcher.postCompletionSuccess(callback, (String) cacheValue.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public MediaManager getMediaManager() {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("IsMediaDownloadModeSupported").build();
        if (this.sdkCache.getAvailableValue(key) == null) {
            return null;
        }
        if (ExtensionUtil.isTrue(this.sdkCache.getAvailableValue(key).getData())
                && (this.mediaManager == null || this.mediaManagerStale)) {
            // The stale manager must be destroyed before it is replaced. The flag is cleared here,
            // so the rebuild happens once per detected type change.
            if (this.mediaManagerStale) {
                if (this.mediaManager != null) {
                    this.mediaManager.destroy();
                    this.mediaManager = null;
                }
                this.mediaManagerStale = false;
            }
            this.mediaManager = new MediaManager(this.index);
        }
        return this.mediaManager;
    }

    @Override
    public PlaybackManager getPlaybackManager() {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("isPlaybackSupported").build();
        if (this.sdkCache.getAvailableValue(key) == null || this.sdkCache.getAvailableValue(key).getData() == null) {
            return null;
        }
        // The flag is cast to Boolean directly. The cache must therefore hold a Boolean under this
        // lower-case key.
        if (((Boolean) this.sdkCache.getAvailableValue(key).getData()).booleanValue() && this.playback == null) {
            this.playback = new PlaybackManager();
        }
        return this.playback;
    }

    @Override
    public void loadSettingsFromProfile(SettingsDefinitions.CustomSettingsProfile customSettingsProfile, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("LoadSettingsFromProfile").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        }, customSettingsProfile);
    }

    @Override
    public void saveSettingsToProfile(SettingsDefinitions.CustomSettingsProfile customSettingsProfile, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("SaveSettingsToProfile").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        }, customSettingsProfile);
    }

    @Override
    public void restoreFactorySettings(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("restoreFactorySettings").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void formatSDCard(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FormatSDCard").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void formatSSD(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FormatSSD").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getSerialNumber(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        ExtensionUtil.getCameraValue(this.index, "SerialNumber", new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                if (cacheValue != null && cacheValue.getData() != null) {
                    CallbackDispatcher.postCompletionSuccess(callback, (String) cacheValue.getData());
                } else {
                    CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
                }
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setSSDVideoRecordingEnabled(boolean enable, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Boolean.valueOf(enable), "SSDVideoRecordingEnabled", callback);
    }

    @Override
    public void getSSDVideoRecordingEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        fetchCachedValue("SSDVideoRecordingEnabled", callback);
    }

    @Override
    public void setSSDVideoResolutionAndFrameRate(ResolutionAndFrameRate resolutionAndFrameRate, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("SSDVideoResolutionAndFrameRate").build();
        this.sdkCache.setValue(key, resolutionAndFrameRate, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getSSDVideoResolutionAndFrameRate(CommonCallbacks.CompletionCallbackWith<ResolutionAndFrameRate> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("SSDVideoResolutionAndFrameRate").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(key);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (ResolutionAndFrameRate) cacheParamValue.getData());
        }
    }

    @Override
    public boolean isSSDSupported() {
        DJISDKCacheParamValue paramValue = this.sdkCache.getAvailableValue(this.ssdSupportedKey);
        if (paramValue == null || paramValue.getData() == null) {
            return false;
        }
        return ((Boolean) paramValue.getData()).booleanValue();
    }

    @Override
    public void setSSDStateCallback(SSDState.Callback callback) {
        if (isSSDSupported()) {
            this.ssdStateCallback = callback;
            if (callback != null) {
                // swapValidData is called on the shared push singleton with this camera's index
                // before that singleton is fed to the handler.
                DataCameraGetPushRawParams.getInstance().swapValidData(getCameraIndex());
                onEvent3BackgroundThread(DataCameraGetPushRawParams.getInstance());
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        // Checked again inside the runnable, because the listener may have been
                        // cleared between posting and running.
                        if (CameraImpl.this.ssdStateCallback != null) {
                            CameraImpl.this.ssdStateCallback.onUpdate(CameraImpl.this.ssdStateBuilder.build());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setVideoFileFormat(SettingsDefinitions.VideoFileFormat videoFileFormat, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(videoFileFormat, "VideoFileFormat", callback);
    }

    @Override
    public void getVideoFileFormat(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoFileFormat> callback) {
        fetchCachedValue("VideoFileFormat", callback);
    }

    @Override
    public void setVideoFileCompressionStandard(SettingsDefinitions.VideoFileCompressionStandard videoFileCompressionStandard, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(videoFileCompressionStandard, "VideoFileCompressionStandard", callback);
    }

    @Override
    public void getVideoFileCompressionStandard(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoFileCompressionStandard> callback) {
        fetchCachedValue("VideoFileCompressionStandard", callback);
    }

    @Override
    public void setVideoStandard(SettingsDefinitions.VideoStandard videoStandard, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(videoStandard, "VideoStandard", callback);
    }

    @Override
    public void getVideoStandard(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoStandard> callback) {
        fetchCachedValue("VideoStandard", callback);
    }

    @Override
    public void setSDCardStateCallBack(SDCardState.Callback callback) {
        this.sdCardStateCallback = callback;
        if (callback != null) {
            DataCameraGetPushStateInfo.getInstance().swapValidData(getCameraIndex());
            onEvent3BackgroundThread(DataCameraGetPushStateInfo.getInstance());
        }
    }

    @Override
    public void setSystemStateCallback(SystemState.Callback callback) {
        this.systemStateCallback = callback;
        if (callback != null) {
            DataCameraGetPushStateInfo.getInstance().swapValidData(getCameraIndex());
            onEvent3BackgroundThread(DataCameraGetPushStateInfo.getInstance());
        }
    }

    @Override
    public void setMediaFileCallback(MediaFile.Callback callback) {
        if (callback != null) {
            this.mediaFileCallback = callback;
        }
    }

    @Override
    public void setExposureSettingsCallback(ExposureSettings.Callback callback) {
        this.exposureSettingsCallback = callback;
        if (callback != null) {
            DataCameraGetPushShotParams.getInstance().swapValidData(getCameraIndex());
            onEvent3BackgroundThread(DataCameraGetPushShotParams.getInstance());
        }
    }

    @Override
    public void setTimeLapsePreviewCallback(TimeLapsePreviewCallback callback) {
        this.timeLapsePreviewCallback = callback;
    }

    @Override
    public void setMediaFileCustomInformation(String information, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(information, "CUSTOM_INFORMATION", callback);
    }

    @Override
    public void setFocusRingValue(int value, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FocusRingValue").build();
        this.sdkCache.setValue(key, Integer.valueOf(value), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getFocusRingValue(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FocusRingValue").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                CallbackDispatcher.postCompletionSuccess(callback, (Integer) cacheValue.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setFocusStateCallback(FocusState.Callback callback) {
        this.focusStateCallback = callback;
        if (callback != null) {
            DataCameraGetPushShotInfo.getInstance().swapValidData(getCameraIndex());
            onEvent3BackgroundThread(DataCameraGetPushShotInfo.getInstance());
            CallbackDispatcher.post(new Runnable() {
                public void run() {
                    if (CameraImpl.this.focusStateCallback != null && CameraImpl.this.focusStateBuilder != null) {
                        CameraImpl.this.focusStateCallback.onUpdate(CameraImpl.this.focusStateBuilder.build());
                    }
                }
            });
        }
    }

    @Override
    public void getFocusRingValueUpperBound(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FocusRingValueUpperBound").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                CallbackDispatcher.postCompletionSuccess(callback, (Integer) cacheValue.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setFocusAssistantSettings(FocusAssistantSettings focusAssistantSettings, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FocusAssistantSettings").build();
        this.sdkCache.setValue(key, focusAssistantSettings, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getFocusAssistantSettings(final CommonCallbacks.CompletionCallbackWithTwoParam<Boolean, Boolean> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FocusAssistantSettings").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(key);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            CallbackDispatcher.postTwoParamFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
            return;
        }
        FocusAssistantSettings value = (FocusAssistantSettings) cacheParamValue.getData();
        CallbackDispatcher.postTwoParamSuccess(callback, Boolean.valueOf(value.isEnabledMF()), Boolean.valueOf(value.isEnabledAF()));
    }

    @Override
    public void setFocusTarget(PointF targetPoint, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FocusTarget").build();
        this.sdkCache.setValue(key, targetPoint, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getFocusTarget(final CommonCallbacks.CompletionCallbackWith<PointF> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FocusTarget").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                PointF result = (PointF) cacheValue.getData();
                CallbackDispatcher.postCompletionSuccess(callback, result);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setVideoResolutionAndFrameRate(ResolutionAndFrameRate resolutionAndFrameRate, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(resolutionAndFrameRate, "ResolutionFrameRate", callback);
    }

    @Override
    public void getVideoResolutionAndFrameRate(CommonCallbacks.CompletionCallbackWith<ResolutionAndFrameRate> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ResolutionFrameRate").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(key);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (ResolutionAndFrameRate) cacheParamValue.getData());
        }
    }

    @Override
    public void setAudioRecordingEnabled(boolean enabled, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("AudioRecordingEnabled").build();
        this.sdkCache.setValue(key, Boolean.valueOf(enabled), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getAudioRecordingEnabled(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("AudioRecordingEnabled").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                CallbackDispatcher.postCompletionSuccess(callback, (Boolean) cacheValue.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setIRFilterEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Boolean.valueOf(enabled), "IRCEnable", callback);
    }

    @Override
    public void getIRFilterEnabled(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        fetchValueAsync("IRCEnable", callback);
    }

    @Override
    public void setFileIndexMode(SettingsDefinitions.FileIndexMode fileIndexMode, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(fileIndexMode, "FileIndexMode", callback);
    }

    @Override
    public void getFileIndexMode(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.FileIndexMode> callback) {
        fetchValueAsync("FileIndexMode", callback);
    }

    /**
     * Generic asynchronous counterpart of fetchCachedValue. getValue's callback decides success,
     * the data is forwarded without a cast or null check, and errors pass through unchanged.
     */
    private <T> void fetchValueAsync(String identifier, final CommonCallbacks.CompletionCallbackWith<T> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey(identifier).build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                CallbackDispatcher.postCompletionSuccess(callback, cacheValue.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void getVisionStabilizationEnabled(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        fetchValueAsync("stabilization", callback);
    }

    @Override
    public void setVisionStabilizationEnabled(boolean isEnabled, CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getCameraKey(this.index, "stabilization"), Boolean.valueOf(isEnabled), null);
        applyStabilization(isEnabled, callback);
    }

    @Override
    public String getDisplayName() {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("DisplayName").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(key);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            return null;
        }
        return (String) cacheParamValue.getData();
    }

    @Override
    public void getOpticalZoomSpec(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.OpticalZoomSpec> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("OpticalZoomSpec").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                SettingsDefinitions.OpticalZoomSpec spec = (SettingsDefinitions.OpticalZoomSpec) value.getData();
                CallbackDispatcher.postCompletionSuccess(callback, spec);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void getOpticalZoomFactor(CommonCallbacks.CompletionCallbackWith<Float> callback) {
        fetchCachedValue("OpticalZoomScale", callback);
    }

    @Override
    public void setOpticalZoomFocalLength(int length, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("OpticalZoomFocalLength").build();
        this.sdkCache.setValue(key, Integer.valueOf(length), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getOpticalZoomFocalLength(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("OpticalZoomFocalLength").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(callback, (Integer) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void startContinuousOpticalZoom(SettingsDefinitions.ZoomDirection direction, SettingsDefinitions.ZoomSpeed speed, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("StartContinuousOpticalZoom").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        }, direction, speed);
    }

    @Override
    public void stopContinuousOpticalZoom(final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("StopContinuousOpticalZoom").build();
        this.sdkCache.performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void setTapZoomEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Boolean.valueOf(enabled), "TapZoomEnabled", callback);
    }

    @Override
    public void getTapZoomEnabled(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        fetchValueAsync("TapZoomEnabled", callback);
    }

    @Override
    public void setTapZoomMultiplier(int multiplier, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Integer.valueOf(multiplier), "TapZoomMultiplier", callback);
    }

    @Override
    public void getTapZoomMultiplier(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        fetchValueAsync("TapZoomMultiplier", callback);
    }

    @Override
    public void tapZoomAtTarget(PointF target, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(target, "TapZoomAtTarget", callback);
    }

    @Override
    public void setOrientation(SettingsDefinitions.Orientation orientation, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(orientation, "Orientation", callback);
    }

    @Override
    public void getOrientation(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.Orientation> callback) {
        fetchValueAsync("Orientation", callback);
    }

    @Override
    public void activateSSDVideoLicense(CameraSSDVideoLicense cameraSSDVideoLicense, final CommonCallbacks.CompletionCallback callback) {
        setCachedValue(cameraSSDVideoLicense, "ActivateSSDVideoLicense", callback);
    }

    @Override
    public boolean isConnected() {
        return !DJIComponentManager.getInstance().getCameraComponentType(this.index).equals(DJIComponentManager.CameraComponentType.None);
    }

    @Override
    public void getSSDVideoLicenses(final CommonCallbacks.CompletionCallbackWith<CameraSSDVideoLicense[]> callback) {
        fetchValueAsync("SSDVideoLicenses", callback);
    }

    @Override
    public void getHDLiveViewEnabled(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        fetchValueAsync("HDLiveViewEnabled", callback);
    }

    @Override
    public void setHDLiveViewEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Boolean.valueOf(enabled), "HDLiveViewEnabled", callback);
    }

    @Override
    public void getSSDVideoLicense(CommonCallbacks.CompletionCallbackWith<CameraSSDVideoLicense> callback) {
        fetchCachedValue("ActivateSSDVideoLicense", callback);
    }

    @Override
    public void getAELock(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        fetchCachedValue("AELock", callback);
    }

    @Override
    public void setAELock(boolean lock, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Boolean.valueOf(lock), "AELock", callback);
    }

    @Override
    public void getMediaFileCustomInformation(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        fetchValueAsync("CUSTOM_INFORMATION", callback);
    }

    @Override
    public void getVideoCaptionEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        fetchValueAsync("VideoCaptionEnabled", callback);
    }

    @Override
    public void setVideoCaptionEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Boolean.valueOf(enabled), "VideoCaptionEnabled", callback);
    }

    @Override
    public boolean isAdjustableFocalPointSupported() {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("IsAdjustableFocalPointSupported").build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            return false;
        }
        return ((Boolean) cacheValue.getData()).booleanValue();
    }

    @Override
    public boolean isAdjustableApertureSupported() {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("IsAdjustableApertureSupported").build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            return false;
        }
        return ((Boolean) cacheValue.getData()).booleanValue();
    }

    @Override
    public boolean isAudioRecordingSupported() {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("IsAudioRecordingSupported").build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            return false;
        }
        return ((Boolean) cacheValue.getData()).booleanValue();
    }

    @Override
    public boolean isInterchangeableLensSupported() {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("IsInterchangeableLensSupported").build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            return false;
        }
        return ((Boolean) cacheValue.getData()).booleanValue();
    }

    @Override
    public boolean isPhotoQuickViewSupported() {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("IsPhotoQuickViewSupported").build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            return false;
        }
        return ((Boolean) cacheValue.getData()).booleanValue();
    }

    @Override
    public boolean isMediaDownloadModeSupported() {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("IsMediaDownloadModeSupported").build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            return false;
        }
        return ((Boolean) cacheValue.getData()).booleanValue();
    }

    @Override
    public boolean isPlaybackSupported() {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("isPlaybackSupported").build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            return false;
        }
        return ((Boolean) cacheValue.getData()).booleanValue();
    }

    @Override
    public boolean isTimeLapseSupported() {
        DJISDKCacheParamValue paramValue = this.sdkCache.getAvailableValue(this.timeLapseSupportedKey);
        if (paramValue == null || paramValue.getData() == null) {
            return false;
        }
        return ((Boolean) paramValue.getData()).booleanValue();
    }

    @Override
    public boolean isTapZoomSupported() {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("isTapZoomSupported").build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            return false;
        }
        return ((Boolean) cacheValue.getData()).booleanValue();
    }

    @Override
    public boolean isDigitalZoomSupported() {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("IsDigitalZoomSupported").build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            return false;
        }
        return ((Boolean) cacheValue.getData()).booleanValue();
    }

    @Override
    public boolean isOpticalZoomSupported() {
        DJISDKCacheKey paramKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("IsOpticalZoomSupported").build();
        DJISDKCacheParamValue cacheValue = this.sdkCache.getAvailableValue(paramKey);
        if (cacheValue == null || cacheValue.getData() == null) {
            return false;
        }
        return ((Boolean) cacheValue.getData()).booleanValue();
    }

    @Override
    public boolean isThermalCamera() {
        DJISDKCacheParamValue paramValue = this.sdkCache.getAvailableValue(this.thermalCameraKey);
        if (paramValue == null || paramValue.getData() == null) {
            return false;
        }
        return ((Boolean) paramValue.getData()).booleanValue();
    }

    @Override
    public void getSaturation(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        fetchCachedValue("Saturation", callback);
    }

    @Override
    public void getShutterSpeed(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ShutterSpeed").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(key);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.ShutterSpeed) cacheParamValue.getData());
        }
    }

    @Override
    public void setShutterSpeed(SettingsDefinitions.ShutterSpeed shutterSpeed, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ShutterSpeed").build();
        this.sdkCache.setValue(key, shutterSpeed, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getContrast(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        fetchCachedValue("Contrast", callback);
    }

    @Override
    public void setContrast(int contrast, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("Contrast").build();
        this.sdkCache.setValue(key, Integer.valueOf(contrast), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getSharpness(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        fetchCachedValue("Sharpness", callback);
    }

    @Override
    public void setSharpness(int sharpness, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("Sharpness").build();
        this.sdkCache.setValue(key, Integer.valueOf(sharpness), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void setSaturation(int saturation, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("Saturation").build();
        this.sdkCache.setValue(key, Integer.valueOf(saturation), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getFirmwareVersion(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("FirmwareVersion").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                CallbackDispatcher.postCompletionSuccess(callback, (String) cacheValue.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setISO(SettingsDefinitions.ISO iso, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey keyEx = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ISO").build();
        this.sdkCache.setValue(keyEx, iso, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getISO(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO> callback) {
        DJISDKCacheKey keyEx = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ISO").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(keyEx);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.ISO) cacheParamValue.getData());
        }
    }

    @Override
    public void getWhiteBalance(final CommonCallbacks.CompletionCallbackWith<WhiteBalance> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("WhiteBalance").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(key);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (WhiteBalance) cacheParamValue.getData());
        }
    }

    @Override
    public void setWhiteBalance(WhiteBalance whiteBalance, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("WhiteBalance").build();
        this.sdkCache.setValue(key, whiteBalance, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void setPhotoAspectRatio(SettingsDefinitions.PhotoAspectRatio photoAspectRatio, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(photoAspectRatio, "PhotoAspectRatio", callback);
    }

    @Override
    public void getPhotoAspectRatio(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoAspectRatio> callback) {
        fetchCachedValue("PhotoAspectRatio", callback);
    }

    @Override
    public void getDigitalFilter(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.DigitalFilter> callback) {
        fetchCachedValue("DigitalFilter", callback);
    }

    @Override
    public void setDigitalFilter(SettingsDefinitions.DigitalFilter digitalFilter, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(digitalFilter, "DigitalFilter", callback);
    }

    @Override
    public void setPhotoPanoramaMode(SettingsDefinitions.PhotoPanoramaMode photoPanoramaMode, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(photoPanoramaMode, "PhotoPanoramaMode", callback);
    }

    @Override
    public void getPhotoPanoramaMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoPanoramaMode> callback) {
        fetchCachedValue("PhotoPanoramaMode", callback);
    }

    @Override
    public void setPhotoTimeIntervalSettings(SettingsDefinitions.PhotoTimeIntervalSettings photoTimeIntervalSettings, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(photoTimeIntervalSettings, "PhotoTimeIntervalSettings", callback);
    }

    @Override
    public void getPhotoTimeIntervalSettings(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoTimeIntervalSettings> callback) {
        DJISDKCacheKey keyEx = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("PhotoTimeIntervalSettings").build();
        DJISDKCacheParamValue cacheParamValue = this.sdkCache.getAvailableValue(keyEx);
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.PhotoTimeIntervalSettings) cacheParamValue.getData());
        }
    }

    @Override
    public void setPhotoTimeLapseSettings(PhotoTimeLapseSettings photoTimeLapseSettings, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("PhotoTimeLapseSettings").build();
        this.sdkCache.setValue(key, photoTimeLapseSettings, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getPhotoTimeLapseSettings(final CommonCallbacks.CompletionCallbackWith<PhotoTimeLapseSettings> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("PhotoTimeLapseSettings").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue cacheValue) {
                PhotoTimeLapseSettings result = (PhotoTimeLapseSettings) cacheValue.getData();
                CallbackDispatcher.postCompletionSuccess(callback, result);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushShotParams dataCameraGetPushShotParams) {
        if (isCurrentCamera(dataCameraGetPushShotParams.getSenderId())) {
            boolean shootingRawPhoto;
            // Only an image format value of 1 counts as not raw; every other value sets
            // shootingRawPhoto to true.
            if (dataCameraGetPushShotParams.getImageFormat() == 1) {
                shootingRawPhoto = false;
            } else {
                shootingRawPhoto = true;
            }
            // The flag is written only while a system listener exists. The runnable builds from
            // the builder when it runs, so it may include fields changed by pushes handled in
            // between.
            if (this.systemStateCallback != null && this.systemStateBuilder != null) {
                this.systemStateBuilder.isShootingRawPhoto(shootingRawPhoto);
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        if (CameraImpl.this.systemStateCallback != null) {
                            CameraImpl.this.systemStateCallback.onUpdate(CameraImpl.this.systemStateBuilder.build());
                        }
                    }
                });
            }
            if (this.exposureSettingsCallback != null) {
                // The real aperture, shutter, ISO and compensation are converted now through
                // CameraUtils and captured in a final object. Unlike builder-based updates, later
                // pushes cannot alter what this runnable delivers.
                final ExposureSettings cameraExposureSettings = new ExposureSettings(SettingsDefinitions.Aperture.find(dataCameraGetPushShotParams.getRealApertureSize()), CameraUtils.getRealShutterSpeed(dataCameraGetPushShotParams.isRelReciprocal(), dataCameraGetPushShotParams.getRelShutter(), dataCameraGetPushShotParams.getRelShutterSpeedDecimal()), CameraUtils.getRealCameraISO(dataCameraGetPushShotParams.getRelISO()), CameraUtils.getRealCameraExposureCompensation(dataCameraGetPushShotParams.getRelExposureCompensation()));
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        if (CameraImpl.this.exposureSettingsCallback != null) {
                            CameraImpl.this.exposureSettingsCallback.onUpdate(cameraExposureSettings);
                        }
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushStateInfo dataCameraGetPushStateInfo) {
        if (isCurrentCamera(dataCameraGetPushStateInfo.getSenderId()) && dataCameraGetPushStateInfo.isGetted()) {
            DataCameraGetPushStateInfo.CameraType newType = dataCameraGetPushStateInfo.getCameraType(getCameraIndex());
            // Example: starting at OTHER, a first report of FC550 is adopted without marking the
            // media manager stale. A later report of another known type is adopted and marks it
            // stale. A later report of OTHER is ignored, so a momentary unknown reading keeps the
            // last known type.
            if (this.cameraType == DataCameraGetPushStateInfo.CameraType.OTHER) {
                this.cameraType = newType;
            } else if (!(newType == this.cameraType || newType == DataCameraGetPushStateInfo.CameraType.OTHER)) {
                this.cameraType = newType;
                this.mediaManagerStale = true;
            }
            // Each card state is turned into independent flags. Example: Illegal gives hasError
            // and isInvalidFormat true, while isFormatted and isVerified stay true. Invalid gives
            // hasError true and isVerified false. Only Unformat makes isFormatted false.
            if (this.sdCardStateCallback != null && this.sdCardStateBuilder != null) {
                DataCameraGetStateInfo.SDCardState cardState = dataCameraGetPushStateInfo.getSDCardState();
                boolean isInitializing = cardState == DataCameraGetStateInfo.SDCardState.Initialzing;
                boolean hasError = cardState == DataCameraGetStateInfo.SDCardState.Invalid
                        || cardState == DataCameraGetStateInfo.SDCardState.Illegal
                        || cardState == DataCameraGetStateInfo.SDCardState.Unknow;
                boolean isReadOnly = cardState == DataCameraGetStateInfo.SDCardState.WriteProtection;
                boolean isInvalidFormat = cardState == DataCameraGetStateInfo.SDCardState.Illegal;
                boolean isFormatted = cardState != DataCameraGetStateInfo.SDCardState.Unformat;
                boolean isFormatting = cardState == DataCameraGetStateInfo.SDCardState.Formating;
                boolean isFull = cardState == DataCameraGetStateInfo.SDCardState.Full;
                boolean isVerified = cardState != DataCameraGetStateInfo.SDCardState.Invalid;
                // Capacity, remaining shots and remaining time are copied from the push unchanged,
                // so their units are those of the push getters.
                this.sdCardStateBuilder.isInitializing(isInitializing).hasError(hasError).isReadOnly(isReadOnly).isInvalidFormat(isInvalidFormat).isFormatted(isFormatted).isFormatting(isFormatting).isFull(isFull).isVerified(isVerified).isInserted(dataCameraGetPushStateInfo.getSDCardInsertState()).totalSpace(dataCameraGetPushStateInfo.getSDCardTotalSize()).remainingSpace(dataCameraGetPushStateInfo.getSDCardFreeSize()).availableCaptureCount(dataCameraGetPushStateInfo.getRemainedShots()).availableRecordingTime(dataCameraGetPushStateInfo.getRemainedTime());
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        if (CameraImpl.this.sdCardStateCallback != null) {
                            CameraImpl.this.sdCardStateCallback.onUpdate(CameraImpl.this.sdCardStateBuilder.build());
                        }
                    }
                });
            }
            // Photo state sets at most one of the burst, single and RAW-burst flags, because it
            // holds one value at a time. Interval shooting comes from a separate getter and can be
            // true alongside them.
            if (this.systemStateCallback != null && this.systemStateBuilder != null) {
                boolean videoRecording;
                boolean isShootingBurstPhoto;
                boolean isShootingSinglePhoto;
                boolean intervalPhotoing = dataCameraGetPushStateInfo.getIsTimePhotoing();
                if (dataCameraGetPushStateInfo.getPhotoState() == DataCameraGetStateInfo.PhotoState.Multiple) {
                    isShootingBurstPhoto = true;
                } else {
                    isShootingBurstPhoto = false;
                }
                if (dataCameraGetPushStateInfo.getPhotoState() == DataCameraGetStateInfo.PhotoState.Single) {
                    isShootingSinglePhoto = true;
                } else {
                    isShootingSinglePhoto = false;
                }
                // STARTING counts as recording as well as START, so the flag turns on as soon as
                // the camera begins starting a recording.
                if (dataCameraGetPushStateInfo.getRecordState() == DataCameraGetPushStateInfo.RecordType.STARTING || dataCameraGetPushStateInfo.getRecordState() == DataCameraGetPushStateInfo.RecordType.START) {
                    videoRecording = true;
                } else {
                    videoRecording = false;
                }
                boolean overHeating = dataCameraGetPushStateInfo.getHotState();
                boolean sensorError = dataCameraGetPushStateInfo.getSensorState();
                int videoTime = dataCameraGetPushStateInfo.getVideoRecordTime();
                boolean isStoring = dataCameraGetPushStateInfo.getIsStoring();
                // RAW burst is reported separately from ordinary burst: a Multiple state sets only
                // isShootingBurstPhoto.
                boolean isShootingRawBurstPhoto = dataCameraGetPushStateInfo.getPhotoState() == DataCameraGetStateInfo.PhotoState.RawBurst;
                this.systemStateBuilder.isShootingRAWBurstPhoto(isShootingRawBurstPhoto).isShootingIntervalPhoto(intervalPhotoing).isShootingBurstPhoto(isShootingBurstPhoto).isShootingSinglePhoto(isShootingSinglePhoto).isRecording(videoRecording).isOverHeating(overHeating).hasError(sensorError).currentVideoRecordingTimeInSeconds(videoTime);
                // Protocol mode values are remapped onto the SDK camera mode values
                int cameraModeNumber = dataCameraGetPushStateInfo.getMode().value();
                // Example: protocol value 6 becomes 2, 7 becomes 4 and 8 becomes 5. Value 2
                // becomes 4 only when the map-value-2 flag reads true, and otherwise stays 2. Any
                // other value goes to CameraMode.find unchanged.
                switch (cameraModeNumber) {
                    case 2:
                        if (isMediaDownModeMapValue2()) {
                            cameraModeNumber = 4;
                        }
                        break;
                    case 6:
                        cameraModeNumber = 2;
                        break;
                    case 7:
                        cameraModeNumber = 4;
                        break;
                    case 8:
                        cameraModeNumber = 5;
                        break;
                    default:
                        break;
                }
                // The mode and the storing flag are set after the other fields, so each posted
                // snapshot contains the full update from this push.
                this.systemStateBuilder.mode(SettingsDefinitions.CameraMode.find(cameraModeNumber)).isPhotoStoring(isStoring);
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        if (CameraImpl.this.systemStateCallback != null) {
                            CameraImpl.this.systemStateCallback.onUpdate(CameraImpl.this.systemStateBuilder.build());
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the flag under the stored key. When it is missing or null, the result is false, so
     * mode 2 is passed through unchanged.
     */
    private boolean isMediaDownModeMapValue2() {
        DJISDKCacheParamValue paramValue = this.sdkCache.getAvailableValue(this.mediaDownloadModeMapKey);
        if (paramValue == null || paramValue.getData() == null) {
            return false;
        }
        return ((Boolean) paramValue.getData()).booleanValue();
    }

    private boolean isProgramExposure() {
        boolean result = true;
        DataCameraSetExposureMode.ExposureMode exposureMode = DataCameraGetPushShotParams.getInstance().getExposureMode(getCameraIndex());
        if (isFC550Camera()) {
            if (!(exposureMode == DataCameraSetExposureMode.ExposureMode.P || exposureMode == DataCameraSetExposureMode.ExposureMode.A)) {
                result = false;
            }
        } else if (exposureMode != DataCameraSetExposureMode.ExposureMode.P) {
            result = false;
        }
        return result;
    }

    private DJIError checkVideoParameters() {
        if (DataCameraGetPushStateInfo.getInstance().getMode(getCameraIndex()) == DataCameraGetMode.MODE.RECORD) {
            int videoFormat = DataCameraGetPushShotParams.getInstance().getVideoFormat();
            int videoFps = DataCameraGetPushShotParams.getInstance().getVideoFps();
            if (videoFormat > 10) {
                return DJICameraError.INVALID_PARAMETERS;
            }
            if (videoFps >= 7) {
                return DJICameraError.INVALID_PARAMETERS;
            }
        }
        return DataCameraGetPushStateInfo.getInstance().getMode(getCameraIndex()) == DataCameraGetMode.MODE.TAKEPHOTO
                && DataCameraGetPushShotParams.getInstance().getPhotoType(getCameraIndex()) == DataCameraSetPhoto.TYPE.APP_FULLVIEW
                ? DJICameraError.INVALID_PARAMETERS : null;
    }

    private boolean isFC550Camera() {
        return this.cameraType == DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550;
    }

    /**
     * Handles new-file pushes for this camera. It logs the push fields, may announce the file
     * through mediaFileCallback, and during interval shooting may fetch a time-lapse preview
     * image.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushRecordingName dataCameraGetPushRecordingName) {
        if (isCurrentCamera(dataCameraGetPushRecordingName.getSenderId())) {
            DJILog.d(logTag, "DataCameraGetPushRecordingName media type: " + dataCameraGetPushRecordingName.getFileType());
            DJILog.d(logTag, "DataCameraGetPushRecordingName index: " + dataCameraGetPushRecordingName.getIndex());
            DJILog.d(logTag, "DataCameraGetPushRecordingName length: " + dataCameraGetPushRecordingName.getSize());
            DJILog.d(logTag, "DataCameraGetPushRecordingName time: " + dataCameraGetPushRecordingName.getTime());
            DJILog.d(logTag, "DataCameraGetPushRecordingName getTimeParamsType: " + DataCameraGetPushShotParams.getInstance().getTimeParamsType());
            // The file is announced when the state-info version is below 4, or when no interval
            // shooting is running, or when it is running with a time-params type other than 2.
            // Example: version 4, interval shooting on, type 2 gives no announcement, though the
            // preview branch below may still run.
            if (this.mediaFileCallback != null && (DataCameraGetPushStateInfo.getInstance().getVerstion() < 4 || ((DataCameraGetPushShotParams.getInstance().getTimeParamsType() != 2 && DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing()) || !DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing()))) {
                // The creation time is kept both as received and parsed by MediaFile.parseTime,
                // and the file is tagged with this camera's index.
                final MediaFile mediaFile = new MediaFile.Builder().fileSize(dataCameraGetPushRecordingName.getSize()).index(dataCameraGetPushRecordingName.getIndex()).mediaType(MediaFile.MediaType.find(dataCameraGetPushRecordingName.getFileType())).timeCreatedOrg(dataCameraGetPushRecordingName.getTime()).timeCreated(MediaFile.parseTime(dataCameraGetPushRecordingName.getTime())).cameraIndex(this.index).build();
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        if (CameraImpl.this.mediaFileCallback != null) {
                            CameraImpl.this.mediaFileCallback.onNewFile(mediaFile);
                        }
                    }
                });
            }
            // A preview needs all of these: a preview listener, interval shooting in progress,
            // file type 0, time-lapse support and a state-info version of at least 4.
            if (this.timeLapsePreviewCallback != null && DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing() && dataCameraGetPushRecordingName.getFileType() == 0 && isTimeLapseSupported() && DataCameraGetPushStateInfo.getInstance().getVerstion() >= 4) {
                // A sub-index of 0 is set explicitly on the MediaFile passed to the preview fetch.
                MediaFile mediaFile = new MediaFile.Builder().index(dataCameraGetPushRecordingName.getIndex()).timeCreatedOrg(dataCameraGetPushRecordingName.getTime()).timeCreated(MediaFile.parseTime(dataCameraGetPushRecordingName.getTime())).subIndex(0).fileSize(dataCameraGetPushRecordingName.getSize()).mediaType(MediaFile.MediaType.find(dataCameraGetPushRecordingName.getFileType())).cameraIndex(this.index).build();
                // A repeated index is skipped. getMediaManager is called here and may create or
                // replace the manager, which is then read from the field below.
                if (dataCameraGetPushRecordingName.getIndex() != this.lastTimeLapseIndex && getMediaManager() != null) {
                    this.lastTimeLapseIndex = dataCameraGetPushRecordingName.getIndex();
                    // The fetch is issued while holding this object's monitor.
                    synchronized (this) {
                        this.mediaManager.fetchTimelapsePreviewImage(mediaFile, new DownloadListener() {
                            public void onStart() {
                            }

                            public void onRateUpdate(long total, long current, long persize) {
                            }

                            public void onProgress(long total, long current) {
                            }

                            // The download result is cast to Bitmap and sent down the same path as
                            // a ready thumbnail.
                            public void onSuccess(Object object) {
                                onThumbnailReady((Bitmap) object);
                            }

                            // The bitmap is posted through CallbackDispatcher, and the preview
                            // listener is rechecked in case it was cleared meanwhile.
                            public void onThumbnailReady(final Bitmap bitmap) {
                                CallbackDispatcher.post(new Runnable() {
                                    public void run() {
                                        if (CameraImpl.this.timeLapsePreviewCallback != null) {
                                            CameraImpl.this.timeLapsePreviewCallback.onGenerate(bitmap);
                                        }
                                    }
                                });
                            }

                            // A failed fetch reaches no listener. Because lastTimeLapseIndex has
                            // already moved on, that index is not tried again.
                            public void onFailure(DJIError djiError) {
                            }
                        });
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushShotInfo dataCameraGetPushShotInfo) {
        if (dataCameraGetPushShotInfo == null) {
            return;
        }
        if (isCurrentCamera(dataCameraGetPushShotInfo.getSenderId())) {
            // The type is read from the shared state-info singleton at this camera's index, not
            // from this.cameraType.
            DataCameraGetPushStateInfo.CameraType type = DataCameraGetPushStateInfo.getInstance().getCameraType(getCameraIndex());
            if (this.focusStateCallback != null) {
                boolean isLensConnected;
                boolean isAFSwitchOn;
                // Only the FC550, FC550Raw and FC6520 types take lens-mounted and AF-switch values
                // from the push. Every other type reports both as true.
                if (type == DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550 || type == DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550Raw || type == DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC6520) {
                    isLensConnected = dataCameraGetPushShotInfo.isShotConnected();
                } else {
                    isLensConnected = true;
                }
                if (type == DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550 || type == DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550Raw || type == DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC6520) {
                    isAFSwitchOn = dataCameraGetPushShotInfo.getShotFocusMode() == DataCameraGetPushShotInfo.ShotFocusMode.Auto;
                } else {
                    isAFSwitchOn = true;
                }
                // Focus assistant counts as working only when the MF focus status equals 1.
                boolean isFocusAssistantWorking = 1 == dataCameraGetPushShotInfo.getMFFocusStatus();
                boolean isFocusAssistantEnabledForAF = dataCameraGetPushShotInfo.isDigitalFocusAEnable();
                boolean isFocusAssistantEnabledForMF = dataCameraGetPushShotInfo.isDigitalFocusMEnable();
                SettingsDefinitions.FocusStatus focusStatus = SettingsDefinitions.FocusStatus.find(dataCameraGetPushShotInfo.getFocusStatus());
                // The fuselage focus mode's protocol value is looked up directly in
                // SettingsDefinitions.FocusMode.
                SettingsDefinitions.FocusMode focusMode = SettingsDefinitions.FocusMode.find(dataCameraGetPushShotInfo.getFuselageFocusMode().value());
                // The builder is recreated if destroy cleared it, so a late push still has
                // somewhere to write.
                if (this.focusStateBuilder == null) {
                    this.focusStateBuilder = new FocusState.Builder();
                }
                this.focusStateBuilder.isLensMounted(isLensConnected).isAFSwitchOn(isAFSwitchOn).focusStatus(focusStatus).focusMode(focusMode).isFocusAssistantWorking(isFocusAssistantWorking).isFocusAssistantEnabledForAF(isFocusAssistantEnabledForAF).isFocusAssistantEnabledForMF(isFocusAssistantEnabledForMF);
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        if (CameraImpl.this.focusStateCallback != null && CameraImpl.this.focusStateBuilder != null) {
                            CameraImpl.this.focusStateCallback.onUpdate(CameraImpl.this.focusStateBuilder.build());
                        }
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushRawParams dataCameraGetPushRawParams) {
        if (dataCameraGetPushRawParams.isGetted() && isCurrentCamera(dataCameraGetPushRawParams.getSenderId()) && isSSDSupported() && this.ssdStateCallback != null && this.ssdStateBuilder != null) {
            int status = dataCameraGetPushRawParams.getDiskStatusValue();
            SSDOperationState ssdState = SSDOperationState.find(status);
            boolean isConnected = dataCameraGetPushRawParams.isDiskConnected();
            // A disconnected disk always reports NOT_FOUND, whatever status value the push
            // carried.
            if (!isConnected) {
                ssdState = SSDOperationState.NOT_FOUND;
            }
            SSDCapacity ssdCapacity = SSDCapacity.find(dataCameraGetPushRawParams.getDiskCapacity());
            int diskAvailableTime = dataCameraGetPushRawParams.getDiskAvailableTime();
            long availableCapacity = dataCameraGetPushRawParams.getAvailableCapacity();
            int resolution = dataCameraGetPushRawParams.getResolution();
            int frameRate = dataCameraGetPushRawParams.getFps();
            // Protocol numbers are mapped to enums here, so the listener never sees raw resolution
            // or frame-rate codes.
            SettingsDefinitions.VideoResolution videoResolution = this.enumMappingUtil.mapProtocolToResolution(resolution);
            SettingsDefinitions.VideoFrameRate videoFrameRate = this.enumMappingUtil.mapProtocolToFrameRate(frameRate);
            int photoBurstCount = dataCameraGetPushRawParams.getCurrentRawBurstCount();
            this.ssdStateBuilder.ssdState(ssdState).isConnected(isConnected).capacity(ssdCapacity).remainingTime(diskAvailableTime).remainingSpaceInMB(availableCapacity).videoResolution(videoResolution).videoFrameRate(videoFrameRate).burstPhotoShootCount(photoBurstCount);
            CallbackDispatcher.post(new Runnable() {
                public void run() {
                    if (CameraImpl.this.ssdStateCallback != null) {
                        CameraImpl.this.ssdStateCallback.onUpdate(CameraImpl.this.ssdStateBuilder.build());
                    }
                }
            });
        }
    }

    @Override
    public void getSSDVideoDigitalFilter(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.SSDVideoDigitalFilter> callback) {
        fetchCachedValue("SSDVideoDigitalFilter", callback);
    }

    @Override
    public void setSSDVideoDigitalFilter(SettingsDefinitions.SSDVideoDigitalFilter ssdVideoDigitalFilter, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(ssdVideoDigitalFilter, "SSDVideoDigitalFilter", callback);
    }

    @Override
    public void getAutoAEUnlockEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        fetchCachedValue("AutoAEUnlockEnabled", callback);
    }

    @Override
    public void setAutoAEUnlockEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Boolean.valueOf(enabled), "AutoAEUnlockEnabled", callback);
    }

    @Override
    public void getTurnOffFanWhenPossible(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("TurnOffFanWhenPossible").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue param) {
                CallbackDispatcher.postCompletionSuccess(callback, (Boolean) param.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setTurnOffFanWhenPossible(boolean turnOffFanWhenPossible, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("TurnOffFanWhenPossible").build();
        this.sdkCache.setValue(key, Boolean.valueOf(turnOffFanWhenPossible), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getLEDAutoTurnOffEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        fetchCachedValue("LEDAutoTurnOffEnabled", callback);
    }

    @Override
    public void setLEDAutoTurnOffEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Boolean.valueOf(enabled), "LEDAutoTurnOffEnabled", callback);
    }

    @Override
    public void setComponentIndex(int index) {
        super.setComponentIndex(index);
        if (this.capabilities != null) {
            this.capabilities.setCameraComponentIndex(index);
        }
        // The holders are rebuilt with the new index, so two cameras waiting on stabilization use
        // different keys in the shared BaseComponent map.
        this.enableStabilizationKeyHolder = new CompletionTester.KeyHolder(enableStabilizationKey, index);
        this.disableStabilizationKeyHolder = new CompletionTester.KeyHolder(disableStabilizationKey, index);
        // New testers replace the ones created at field initialization, with the same Verify rules
        // and the same 3000 argument. They are bound to the rebuilt holders.
        this.enableStabilizationTester = new CompletionTester(null, 3000, this.enableStabilizationKeyHolder) {
            @Override
            public boolean Verify() {
                return CameraImpl.this.stabilizationState.isActive();
            }
        };
        this.disableStabilizationTester = new CompletionTester(null, 3000, this.disableStabilizationKeyHolder) {
            @Override
            public boolean Verify() {
                return !CameraImpl.this.stabilizationState.isActive();
            }
        };
        // These stored keys are built once per index instead of per call, because the support
        // checks read them from push handlers on every push.
        this.timeLapseSupportedKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(index).paramKey("IsTimeLapseSupported").build();
        this.thermalOverallTemperatureKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(index).paramKey("ThermalIsOverallTemperatureMeterSupported").build();
        this.thermalCameraKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(index).paramKey("IsThermalCamera").build();
        this.mediaDownloadModeMapKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(index).paramKey("isMediaDownModeMapValue2").build();
        this.ssdSupportedKey = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(index).paramKey("IsSSDSupported").build();
    }

    @Override
    public void getDefogEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        fetchValueAsync("DefogEnabled", callback);
    }

    @Override
    public void setDefogEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Boolean.valueOf(enabled), "DefogEnabled", callback);
    }

    @Override
    public void setThermalDDE(int dde, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Integer.valueOf(dde), "ThermalDDE", callback);
    }

    @Override
    public void setThermalACE(int ace, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Integer.valueOf(ace), "ThermalACE", callback);
    }

    @Override
    public void setSpotMeteringTarget(Point target, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(target, "SpotMeteringTarget", callback);
    }

    @Override
    public void getSpotMeteringTarget(final CommonCallbacks.CompletionCallbackWith<Point> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("SpotMeteringTarget").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                Point result = (Point) value.getData();
                CallbackDispatcher.postCompletionSuccess(callback, result);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void getThermalDDE(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalDDE").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(callback, (Integer) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void getThermalACE(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalACE").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(callback, (Integer) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void getThermalSSO(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalSSO").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(callback, (Integer) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void getThermalProfile(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalProfile> callback) {
        fetchValueAsync("ThermalProfile", callback);
    }

    @Override
    public void getPhotoAEBCount(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoAEBCount> callback) {
        fetchCachedValue("PhotoAEBCount", callback);
    }

    @Override
    public void setPhotoAEBCount(SettingsDefinitions.PhotoAEBCount count, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(count, "PhotoAEBCount", callback);
    }

    @Override
    public void getPhotoBurstCount(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoBurstCount> callback) {
        fetchCachedValue("PhotoBurstCount", callback);
    }

    @Override
    public void setPhotoBurstCount(SettingsDefinitions.PhotoBurstCount count, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(count, "PhotoBurstCount", callback);
    }

    @Override
    public void getPhotoRAWBurstCount(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoBurstCount> callback) {
        fetchCachedValue("PhotoRAWBurstCount", callback);
    }

    @Override
    public void setPhotoRAWBurstCount(SettingsDefinitions.PhotoBurstCount count, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(count, "PhotoRAWBurstCount", callback);
    }

    @Override
    public void getPhotoQuickViewDuration(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        fetchValueAsync("PhotoQuickViewDuration", callback);
    }

    @Override
    public void setPhotoQuickViewDuration(int second, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Integer.valueOf(second), "PhotoQuickViewDuration", callback);
    }

    @Override
    public void getMeteringMode(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.MeteringMode> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("MeteringMode").build();
        DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
        if (value == null || value.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.MeteringMode) value.getData());
        }
    }

    @Override
    public void setMeteringMode(SettingsDefinitions.MeteringMode mode, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("MeteringMode").build();
        this.sdkCache.setValue(key, mode, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void setThermalTemperatureCallback(TemperatureDataCallback callback) {
        this.temperatureDataCallback = callback;
        if (this.temperatureDataCallback != null) {
            DataCameraGetPushTauParam.getInstance().swapValidData(getCameraIndex());
            onEvent3BackgroundThread(DataCameraGetPushTauParam.getInstance());
        }
    }

    @Override
    public void setThermalSpotMeteringTargetPoint(PointF targetPoint, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(targetPoint, "ThermalSpotMeteringTargetPoint", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getThermalSpotMeteringTargetPoint(CommonCallbacks.CompletionCallbackWith<PointF> callback) {
        if (isThermalOverallTemperatureSupported()) {
            fetchValueAsync("ThermalSpotMeteringTargetPoint", callback);
        } else {
            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Reads the stored overall-temperature key. Missing data counts as unsupported, which also
     * silences the area and external-scene branches of the thermal handler.
     */
    private boolean isThermalOverallTemperatureSupported() {
        DJISDKCacheParamValue paramValue = this.sdkCache.getAvailableValue(this.thermalOverallTemperatureKey);
        if (paramValue == null || paramValue.getData() == null) {
            return false;
        }
        return ((Boolean) paramValue.getData()).booleanValue();
    }

    @Override
    public void setThermalMeteringArea(RectF meteringArea, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(meteringArea, "ThermalMeteringArea", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getThermalMeteringArea(CommonCallbacks.CompletionCallbackWith<RectF> callback) {
        if (isThermalOverallTemperatureSupported()) {
            fetchValueAsync("ThermalMeteringArea", callback);
        } else {
            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalExternalSceneSettingsCallback(ThermalExternalSceneSettings.Callback callback) {
        this.thermalExternalSceneCallback = callback;
        if (this.thermalExternalSceneCallback != null) {
            DataCameraGetPushTauParam.getInstance().swapValidData(getCameraIndex());
            onEvent3BackgroundThread(DataCameraGetPushTauParam.getInstance());
        }
    }

    @Override
    public void setThermalMeasurementMode(ThermalMeasurementMode value, CommonCallbacks.CompletionCallback callback) {
        if (ThermalMeasurementMode.AREA_METERING.equals(value)) {
            if (isThermalOverallTemperatureSupported()) {
                setCachedValue(value, "ThermalMeasurementMode", callback);
            } else {
                CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
            }
        } else if (ThermalMeasurementMode.SPOT_METERING.equals(value) || ThermalMeasurementMode.DISABLED.equals(value)) {
            setCachedValue(value, "ThermalMeasurementMode", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_PARAM_ILLEGAL);
        }
    }

    @Override
    public void getThermalMeasurementMode(CommonCallbacks.CompletionCallbackWith<ThermalMeasurementMode> callback) {
        if (isThermalOverallTemperatureSupported()) {
            fetchValueAsync("ThermalMeasurementMode", callback);
        } else {
            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalCustomExternalSceneSettingsProfile(SettingsDefinitions.ThermalCustomExternalSceneSettingsProfile value, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(value, "ThermalCustomExternalSceneSettingsProfile", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getThermalCustomExternalSceneSettingsProfile(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalCustomExternalSceneSettingsProfile> callback) {
        if (isThermalOverallTemperatureSupported()) {
            fetchValueAsync("ThermalCustomExternalSceneSettingsProfile", callback);
        } else {
            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalWindowReflection(float value, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(Float.valueOf(value), "ThermalWindowReflection", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalAtmosphericTransmissionCoefficient(float value, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(Float.valueOf(value), "ThermalAtmosphericTransmissionCoefficient", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalWindowTransmissionCoefficient(float value, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(Float.valueOf(value), "ThermalWindowTransmissionCoefficient", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalBackgroundTemperature(float value, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(Float.valueOf(value), "ThermalBackgroundTemperature", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalAreaTemperatureAggregationsCallback(ThermalAreaTemperatureAggregations.Callback callback) {
        this.thermalAreaAggregationsCallback = callback;
        if (this.thermalAreaAggregationsCallback != null) {
            DataCameraGetPushTauParam.getInstance().swapValidData(getCameraIndex());
            onEvent3BackgroundThread(DataCameraGetPushTauParam.getInstance());
        }
    }

    @Override
    public void setThermalSceneEmissivity(float value, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(Float.valueOf(value), "ThermalSceneEmissivity", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalWindowTemperature(float value, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(Float.valueOf(value), "ThermalWindowTemperature", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalWindowReflectedTemperature(float value, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(Float.valueOf(value), "ThermalWindowReflectedTemperature", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalAtmosphericTemperature(float value, CommonCallbacks.CompletionCallback callback) {
        if (isThermalOverallTemperatureSupported()) {
            setCachedValue(Float.valueOf(value), "ThermalAtmosphericTemperature", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setThermalDigitalZoomFactor(SettingsDefinitions.ThermalDigitalZoomFactor thermalDigitalZoomFactor, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(thermalDigitalZoomFactor, "ThermalDigitalZoomFactor", callback);
    }

    @Override
    public void getThermalDigitalZoomFactor(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalDigitalZoomFactor> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalDigitalZoomFactor").build();
        DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
        if (value == null || value.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.ThermalDigitalZoomFactor) value.getData());
        }
    }

    @Override
    public void setThermalSSO(int thermalSSO, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Integer.valueOf(thermalSSO), "ThermalSSO", callback);
    }

    @Override
    public void setThermalBrightness(int thermalBrightness, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Integer.valueOf(thermalBrightness), "ThermalBrightness", callback);
    }

    @Override
    public void getThermalBrightness(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalBrightness").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(callback, (Integer) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setThermalContrast(int thermalContrast, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalContrast").build();
        this.sdkCache.setValue(key, Integer.valueOf(thermalContrast), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Override
    public void getThermalContrast(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalContrast").build();
        this.sdkCache.getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(callback, (Integer) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public void setThermalIsothermUnit(SettingsDefinitions.ThermalIsothermUnit thermalIsothermUnit, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(thermalIsothermUnit, "ThermalIsothermUnit", callback);
    }

    @Override
    public void getThermalIsothermUnit(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalIsothermUnit> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalIsothermUnit").build();
        DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
        if (value == null || value.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.ThermalIsothermUnit) value.getData());
        }
    }

    @Override
    public void setThermalIsothermEnabled(boolean thermalIsothermEnabled, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Boolean.valueOf(thermalIsothermEnabled), "ThermalIsothermEnabled", callback);
    }

    @Override
    public void getThermalIsothermEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalIsothermEnabled").build();
        DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
        if (value == null || value.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (Boolean) value.getData());
        }
    }

    @Override
    public void setThermalIsothermLowerValue(int thermalIsothermLowerValue, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Integer.valueOf(thermalIsothermLowerValue), "ThermalIsothermLowerValue", callback);
    }

    @Override
    public void getThermalIsothermLowerValue(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalIsothermLowerValue").build();
        DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
        if (value == null || value.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (Integer) value.getData());
        }
    }

    @Override
    public void setThermalIsothermMiddleValue(int thermalIsothermMiddleValue, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Integer.valueOf(thermalIsothermMiddleValue), "ThermalIsothermMiddleValue", callback);
    }

    @Override
    public void getThermalIsothermMiddleValue(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalIsothermMiddleValue").build();
        DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
        if (value == null || value.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (Integer) value.getData());
        }
    }

    @Override
    public void setThermalIsothermUpperValue(int thermalIsothermUpperValue, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(Integer.valueOf(thermalIsothermUpperValue), "ThermalIsothermUpperValue", callback);
    }

    @Override
    public void getThermalIsothermUpperValue(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalIsothermUpperValue").build();
        DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
        if (value == null || value.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (Integer) value.getData());
        }
    }

    @Override
    public void setThermalScene(SettingsDefinitions.ThermalScene value, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(value, "ThermalScene", callback);
    }

    @Override
    public void getThermalScene(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalScene> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalScene").build();
        DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
        if (value == null || value.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.ThermalScene) value.getData());
        }
    }

    @Override
    public void setThermalPalette(SettingsDefinitions.ThermalPalette value, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(value, "ThermalPalette", callback);
    }

    @Override
    public void getThermalPalette(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalPalette> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalPalette").build();
        DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
        if (value == null || value.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.ThermalPalette) value.getData());
        }
    }

    /**
     * Builds its key on each call instead of storing it. Missing data counts as unsupported, which
     * blocks the FFC mode setter, getter and trigger.
     */
    private boolean isThermalFFCModeSupported() {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalIsFFCModeSupported").build();
        DJISDKCacheParamValue availableValue = this.sdkCache.getAvailableValue(key);
        return (availableValue == null || availableValue.getData() == null) ? false : ((Boolean) availableValue.getData()).booleanValue();
    }

    @Override
    public void setThermalFFCMode(SettingsDefinitions.ThermalFFCMode mode, CommonCallbacks.CompletionCallback callback) {
        if (isThermalFFCModeSupported()) {
            setCachedValue(mode, "ThermalFFCMode", callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getThermalFFCMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalFFCMode> callback) {
        if (isThermalFFCModeSupported()) {
            fetchCachedValue("ThermalFFCMode", callback);
        } else {
            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void triggerThermalFFC(final CommonCallbacks.CompletionCallback callback) {
        if (isThermalFFCModeSupported()) {
            DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("TriggerThermalFFC").build();
            this.sdkCache.performAction(key, new DJIActionCallback() {
                public void onSuccess() {
                    CallbackDispatcher.postCompletionResult(callback, null);
                }

                public void onFails(DJIError error) {
                    CallbackDispatcher.postCompletionResult(callback, error);
                }
            });
            return;
        }
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setThermalGainMode(SettingsDefinitions.ThermalGainMode value, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(value, "ThermalGainMode", callback);
    }

    @Override
    public void getThermalGainMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalGainMode> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalGainMode").build();
        DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
        if (value == null || value.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.ThermalGainMode) value.getData());
        }
    }

    @Override
    public void getThermalROI(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalROI> callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalROI").build();
        DJISDKCacheParamValue param = this.sdkCache.getAvailableValue(key);
        if (param == null || param.getData() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, (SettingsDefinitions.ThermalROI) param.getData());
        }
    }

    @Override
    public void setThermalROI(SettingsDefinitions.ThermalROI value, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(cameraTypeTag).index(this.index).paramKey("ThermalROI").build();
        this.sdkCache.setValue(key, value, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushTauParam param) {
        if (isCurrentCamera(param.getSenderId()) && isThermalCamera()) {
            if (this.temperatureDataCallback != null && param.getThermometricType(getCameraIndex()) == DataCameraTauParamThermometricEnable.ThermometricType.SPOT) {
                // Stored in a field that the runnable reads, so the delivered value is whatever
                // the field holds when the runnable runs.
                this.spotTemperature = param.getThermometricTemp();
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        if (CameraImpl.this.temperatureDataCallback != null) {
                            CameraImpl.this.temperatureDataCallback.onUpdate(CameraImpl.this.spotTemperature);
                        }
                    }
                });
            }
            if (isThermalOverallTemperatureSupported()) {
                if (this.thermalAreaAggregationsCallback != null && param.getThermometricType(getCameraIndex()) == DataCameraTauParamThermometricEnable.ThermometricType.AREA) {
                    // The average, minimum and maximum temperatures and their pixel positions are
                    // copied as reported and packed into Points for the aggregation object.
                    float aver = param.getAreaThermometricAverage();
                    float min = param.getAreaThermometricMin();
                    int minX = param.getAreaThermometricMinX();
                    int minY = param.getAreaThermometricMinY();
                    float max = param.getAreaThermometricMax();
                    int maxX = param.getAreaThermometricMaxX();
                    int maxY = param.getAreaThermometricMaxY();
                    final ThermalAreaTemperatureAggregations aggregations = new ThermalAreaTemperatureAggregations(aver, min, new Point(minX, minY), max, new Point(maxX, maxY));
                    CallbackDispatcher.post(new Runnable() {
                        public void run() {
                            if (CameraImpl.this.thermalAreaAggregationsCallback != null) {
                                CameraImpl.this.thermalAreaAggregationsCallback.onUpdate(aggregations);
                            }
                        }
                    });
                }
                if (this.thermalExternalSceneCallback != null) {
                    // Each external-scene field is divided by 100. Example: a pushed value of 2550
                    // becomes 25.5f. This branch runs on every supported push, whatever the
                    // thermometric type.
                    float adjAtmosphereTemperature = param.getAtmosphereTemperature() / 100.0f;
                    float adjAtmosphereTransmission = param.getAtmosphereTransmission() / 100.0f;
                    float adjBackgroundTemperature = param.getBackgroundTemperature() / 100.0f;
                    float adjTargetEmissivity = param.getTargetEmissivity() / 100.0f;
                    float adjWindowReflection = param.getWindowReflection() / 100.0f;
                    float adjWindowReflectedTemperature = param.getWindowReflectedTemperature() / 100.0f;
                    float adjWindowTemperature = param.getWindowTemperature() / 100.0f;
                    float adjWindowTransmission = param.getWindowTransmission() / 100.0f;
                    final ThermalExternalSceneSettings thermalExternalSceneSettings = new ThermalExternalSceneSettings(adjAtmosphereTemperature, adjAtmosphereTransmission, adjBackgroundTemperature, adjTargetEmissivity, adjWindowReflection, adjWindowReflectedTemperature, adjWindowTemperature, adjWindowTransmission);
                    CallbackDispatcher.post(new Runnable() {
                        public void run() {
                            if (CameraImpl.this.thermalExternalSceneCallback != null) {
                                CameraImpl.this.thermalExternalSceneCallback.onUpdate(thermalExternalSceneSettings);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Compares the push sender id with the converted camera index, not with this.index.
     */
    private boolean isCurrentCamera(int senderID) {
        return senderID == getCameraIndex();
    }

    /**
     * Converts the component index through LiveViewConfig. Both sender filtering and the
     * swapValidData calls use the converted value.
     */
    private int getCameraIndex() {
        return LiveViewConfig.toCameraIndex(this.index);
    }

    @Override
    public void getMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode> callback) {
        fetchCachedValue("Mode", callback);
    }

    @Override
    public void setMode(SettingsDefinitions.CameraMode mode, CommonCallbacks.CompletionCallback callback) {
        setCachedValue(mode, "Mode", callback);
    }

    /**
     * If the pushed state already matches the request, success is posted at once. Otherwise the
     * caller's callback is attached to the matching tester, which is stored in BaseComponent's map
     * under its key holder and started. The stabilization push handler completes it later.
     */
    private void applyStabilization(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        if (enabled) {
            if (this.enableStabilizationTester.Verify()) {
                CallbackDispatcher.postCompletionResult(callback, null);
                return;
            }
            // The tester is put into the map before counting starts. The push handler can find it
            // only through that entry.
            this.enableStabilizationTester.addCallback(callback);
            BaseComponent.getCompletionCallbackHashMap().put(this.enableStabilizationKeyHolder, this.enableStabilizationTester);
            BaseComponent.startCounting((CompletionTester) BaseComponent.getCompletionCallbackHashMap().get(this.enableStabilizationKeyHolder));
        } else if (this.disableStabilizationTester.Verify()) {
            CallbackDispatcher.postCompletionResult(callback, null);
        } else {
            this.disableStabilizationTester.addCallback(callback);
            BaseComponent.getCompletionCallbackHashMap().put(this.disableStabilizationKeyHolder, this.disableStabilizationTester);
            BaseComponent.startCounting((CompletionTester) BaseComponent.getCompletionCallbackHashMap().get(this.disableStabilizationKeyHolder));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushPseudoCameraParams params) {
        boolean isMissionActive;
        boolean isShootingPanoramaPhoto = false;
        boolean isShootingShallowFocusPhoto;
        // Any mission state other than idle counts as active. When idle, both photo flags stay
        // false whatever the mode.
        if (params.getMissionState() != DataEyeGetPushPseudoCameraParams.PseudoCameraMissionState.PSEUDO_CAMERA_MISSION_STATE_IDLE) {
            isMissionActive = true;
        } else {
            isMissionActive = false;
        }
        DataEyeGetPushPseudoCameraParams.PseudoCameraMode cameraMode = params.getCameraMode();
        if (!isMissionActive) {
            isShootingShallowFocusPhoto = false;
        } else if (cameraMode == DataEyeGetPushPseudoCameraParams.PseudoCameraMode.PSEUDO_CAMERA_MODE_BOKEH) {
            isShootingShallowFocusPhoto = true;
        } else if (cameraMode == DataEyeGetPushPseudoCameraParams.PseudoCameraMode.PSEUDO_CAMERA_MODE_PANO_1x3) {
            isShootingShallowFocusPhoto = false;
            isShootingPanoramaPhoto = true;
        } else if (cameraMode == DataEyeGetPushPseudoCameraParams.PseudoCameraMode.PSEUDO_CAMERA_MODE_PANO_3x1) {
            isShootingShallowFocusPhoto = false;
            isShootingPanoramaPhoto = true;
        } else if (cameraMode == DataEyeGetPushPseudoCameraParams.PseudoCameraMode.PSEUDO_CAMERA_MODE_PANO_3x3) {
            isShootingShallowFocusPhoto = false;
            isShootingPanoramaPhoto = true;
        } else {
            isShootingShallowFocusPhoto = false;
        }
        // The capture count is copied on every push, including when no mission is active.
        this.systemStateBuilder.isShootingPanoramaPhoto(isShootingPanoramaPhoto).isShootingShallowFocusPhoto(isShootingShallowFocusPhoto).currentPanoramaPhotoCount(params.getCaptureDone());
        CallbackDispatcher.post(new Runnable() {
            public void run() {
                if (CameraImpl.this.systemStateCallback != null) {
                    CameraImpl.this.systemStateCallback.onUpdate(CameraImpl.this.systemStateBuilder.build());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushStabilizationState event) {
        this.stabilizationState.setActive(event.getStateIsTurnOn());
        this.stabilizationState.setPaused(event.getStateIsPaused());
        this.stabilizationState.setPauseReason(StabilizationState.StabilizationPauseReason.find(event.getPauseReason().value()));
        // The state fields are set before the testers are checked, so Verify sees this push's
        // values.
        if (BaseComponent.getCompletionCallbackHashMap().containsKey(this.enableStabilizationKeyHolder)) {
            CompletionTester tester = (CompletionTester) BaseComponent.getCompletionCallbackHashMap().get(this.enableStabilizationKeyHolder);
            if (tester.Verify()) {
                CallbackDispatcher.postCompletionResult(tester.completionCallback, null);
                BaseComponent.getCompletionCallbackHashMap().remove(this.enableStabilizationKeyHolder);
                // Removing the entry and the tester's queued messages together keeps the same
                // tester from completing a second time.
                BaseComponent.removeMessages(0, tester);
            }
        }
        // The disable tester is checked on its own, so one push can complete at most the wait
        // whose condition it now satisfies.
        if (BaseComponent.getCompletionCallbackHashMap().containsKey(this.disableStabilizationKeyHolder)) {
            CompletionTester tester2 = (CompletionTester) BaseComponent.getCompletionCallbackHashMap().get(this.disableStabilizationKeyHolder);
            if (tester2.Verify()) {
                CallbackDispatcher.postCompletionResult(tester2.completionCallback, null);
                BaseComponent.getCompletionCallbackHashMap().remove(this.disableStabilizationKeyHolder);
                BaseComponent.removeMessages(0, tester2);
            }
        }
    }
}
