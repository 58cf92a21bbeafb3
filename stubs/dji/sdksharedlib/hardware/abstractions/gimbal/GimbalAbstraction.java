// Stand-in for the drone SDK's internal class GimbalAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.error.DJIError;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.MovementSettingsProfile;
import dji.common.handheldcontroller.ControllerMode;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataGimbalSetUserParams;
import dji.midware.interfaces.DataCallback;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.store.Store;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the gimbal abstractions: the gimbal's cache keys (component "Gimbal" and its index),
 * its capabilities and its calibration state. A request it does not support fails with
 * COMMON_UNSUPPORTED.
 */
public class GimbalAbstraction {
    /** The stored movement presets of each device (a name of our own). */
    public interface PresetManager {
        int getPresetID(int deviceIndex);
    }

    protected String identifier;
    protected int index;
    protected Store store;
    protected PresetManager presetManager;
    protected boolean isCalibrating;
    protected boolean isCalibrationSuccessful;
    protected int calibrationProgress;
    /** Each capability with its range (Integer[] {min, max}) or its support (Boolean). */
    protected final Map<CapabilityKey, Object> capabilities = new LinkedHashMap<CapabilityKey, Object>();

    public void initialize(String identifier, int index, Store store, ComponentAbstraction.InitCallback callback) {
        this.identifier = identifier;
        this.index = index;
        this.store = store;
        onInitialize();
    }

    /** Called from initialize; nothing to do by default. */
    protected void onInitialize() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /** Registers the capabilities; none by default. */
    public void registerCapabilities() {
    }

    /** Adds or replaces an adjustable capability with its range. */
    protected void addCapability(CapabilityKey key, int min, int max) {
        capabilities.put(key, new Integer[] {min, max});
    }

    /** Adds or replaces a capability that is supported or not. */
    protected void addCapability(CapabilityKey key, boolean supported) {
        capabilities.put(key, supported);
    }

    /** The device the gimbal's requests go to: its index. */
    protected int getReceiverId() {
        return index;
    }

    protected int getDeviceIndex() {
        return index;
    }

    protected DJISDKCacheKey buildCacheKey(String paramName) {
        return new DJISDKCacheKey.Builder().component("Gimbal").index(index).paramKey(paramName).build();
    }

    /** Stores the value in the cache, which tells the key's listeners. */
    protected void updateCache(Object value, DJISDKCacheKey key) {
        DJISDKCache.getInstance().setValue(key, value, null);
    }

    protected void updateCache(Object value, String paramName) {
        updateCache(value, buildCacheKey(paramName));
    }

    /** Writes the gimbal setting parameter of cmd and answers the request's outcome. */
    protected void setParamValue(int value, DJIGimbalAbstraction.SettingParamCmd cmd, final ComponentAbstraction.Callback callback) {
        DataGimbalSetUserParams.getInstance().setParam(cmd.paramName(), value).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    public void setMovementSettingsProfile(MovementSettingsProfile profile, ComponentAbstraction.Callback callback) {
        unsupported(callback);
    }

    public void getMovementSettingsProfile(ComponentAbstraction.Callback callback) {
        unsupported(callback);
    }

    public void setControllerMode(ControllerMode controllerMode, ComponentAbstraction.Callback callback) {
        unsupported(callback);
    }

    public void getControllerMode(ComponentAbstraction.Callback callback) {
        unsupported(callback);
    }

    public void setPitchSmoothTrackEnabled(boolean enabled, ComponentAbstraction.Callback callback) {
        unsupported(callback);
    }

    public void getPitchSmoothTrackEnabled(ComponentAbstraction.Callback callback) {
        unsupported(callback);
    }

    public void setYawSmoothTrackEnabled(boolean enabled, ComponentAbstraction.Callback callback) {
        unsupported(callback);
    }

    public void getYawSmoothTrackEnabled(ComponentAbstraction.Callback callback) {
        unsupported(callback);
    }

    public void toggleSelfieMode(ComponentAbstraction.Callback callback) {
        unsupported(callback);
    }

    private static void unsupported(ComponentAbstraction.Callback callback) {
        if (callback != null) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        }
    }
}
