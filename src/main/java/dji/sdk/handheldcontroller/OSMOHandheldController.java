/*
 * Handheld controller that carries every operation through the shared SDK cache. LED commands are
 * cache actions, and power mode and the stick-gimbal flag are cache writes. The serial number and
 * the stick-gimbal flag are cache reads. Each cache callback is forwarded to the caller through
 * CallbackDispatcher; for completion-only calls a null error means success. Keys come either from
 * helper lookups by parameter name or from the explicit builder with COMPONENT and
 * COMPONENT_INDEX. Connection status comes from a static flag rather than from the cache.
 */
package dji.sdk.handheldcontroller;

import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.handheld.LEDCommand;
import dji.common.handheld.PowerMode;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.ConnectivityUtil;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class OSMOHandheldController extends HandheldController {

    @Override
    public void controlLEDWithCommand(final LEDCommand ledCommand, final CommonCallbacks.CompletionCallback callback) {
        // KeyHelper derives the key from the parameter name alone. ledCommand is passed as the
        // action argument after the callback.
        final DJISDKCacheKey handheldControllerKey = KeyHelper.getHandheldControllerKey("LEDCommand");
        // This gets the singleton directly. The inherited cache field was assigned from the same
        // getInstance call in the constructor.
        final DJISDKCache djisdkCache = DJISDKCache.getInstance();
        djisdkCache.performAction(handheldControllerKey, new DJIActionCallback() {
            @Override
            public void onFails(DJIError error) {
                // The cache error is passed through as is. onSuccess posts null through the same
                // call to signal success.
                CallbackDispatcher.postCompletionResult(callback, error);
            }

            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        }, ledCommand);
    }

    @Override
    public void getSerialNumber(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        // The key is built explicitly for component index 0, the same shape setPowerMode uses.
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(COMPONENT).componentIndex(COMPONENT_INDEX).param("SerialNumber").build();
        cache.getValue(key, new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue djisdkCacheParamValue) {
                // A null value counts as a failure. Otherwise the stored data is cast to String
                // for the caller.
                if (djisdkCacheParamValue != null) {
                    CallbackDispatcher.postCompletionSuccess(callback, (String) djisdkCacheParamValue.getData());
                } else {
                    CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                // The cache's own error is replaced by PARAMETERS_GET_FAILED, so the caller sees
                // the same code as for a null value and cannot tell the two apart.
                CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
            }
        });
    }

    @Override
    public void getStickGimbalControlEnabled(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        // ExtensionUtil resolves the handheld key from the parameter name, as
        // setStickGimbalControlEnabled does through KeyHelper.
        ExtensionUtil.getHandheldControllerValue("StickGimbalControlEnabled", new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                // Both a missing value and missing data fall back to COMMON_UNDEFINED.
                // getSerialNumber checks only the value.
                if (value == null || value.getData() == null) {
                    CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNDEFINED);
                } else {
                    CallbackDispatcher.postCompletionSuccess(callback, (Boolean)value.getData());
                }
            }

            @Override
            public void onFails(DJIError error) {
                // Unlike getSerialNumber, the cache error reaches the caller unchanged.
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        });
    }

    @Override
    public boolean isConnected() {
        // Reads a static flag kept by ConnectivityUtil; no request goes to the device.
        return ConnectivityUtil.isHandHeldConnected;
    }

    @Override
    public void setPowerMode(final PowerMode powerMode, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(COMPONENT).componentIndex(COMPONENT_INDEX).param("PowerMode").build();

        // powerMode is stored as the new value for the PowerMode key. The result comes back
        // through postCompletionResult with null on success.
        cache.setValue(key, powerMode, new DJISetCallback() {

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
    public void setStickGimbalControlEnabled(final boolean enabled, final CommonCallbacks.CompletionCallback callback) {
        final DJISDKCacheKey handheldControllerKey = KeyHelper.getHandheldControllerKey("StickGimbalControlEnabled");
        final DJISDKCache djisdkCache = DJISDKCache.getInstance();
        // enabled is boxed to Boolean as the cache value. Reads of the same parameter cast it back
        // to Boolean in getStickGimbalControlEnabled.
        djisdkCache.setValue(handheldControllerKey, enabled, new DJISetCallback() {
            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }

            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        });
    }
}
