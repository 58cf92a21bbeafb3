/*
 * Serves as a single entry point for real-name activation and aircraft binding. It starts and
 * stops four helper singletons and forwards listener registration to UIDWriter for activation
 * state and to AircraftBindingManager for binding state. It also reads or acts on the flight
 * controller's RealNameSystemEnabled key through the shared SDK cache, and the results reach
 * callers through CallbackDispatcher. init and destroy touch the helpers in opposite orders.
 */
package dji.sdk.realname;

import dji.common.error.DJIError;
import dji.common.realname.AircraftBindingState;
import dji.common.realname.AppActivationState;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.sdk.realname.aircraftbinding.AircraftBindingManager;
import dji.sdk.realname.aircraftbinding.AircraftBindingSyncManager;
import dji.sdk.realname.uid.UIDWriter;
import dji.sdk.realname.uid.UidProvider;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class AppActivationManager {

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static AppActivationManager instance = new AppActivationManager();
    }

    private AppActivationManager() {
    }

    public static AppActivationManager getInstance() {
        return SingletonHolder.instance;
    }

    public void addAircraftBindingStateListener(AircraftBindingState.AircraftBindingStateListener listener) {
        AircraftBindingManager.getInstance().addListener(listener);
    }

    /**
     * Activation listeners are held by UIDWriter, the same object whose state
     * getAppActivationState returns.
     */
    public void addAppActivationStateListener(AppActivationState.AppActivationStateListener listener) {
        UIDWriter.getInstance().addListener(listener);
    }

    public void bindDevice(CommonCallbacks.CompletionCallback callback) {
    }

    public void destroy() {
        // Stops the helpers in the reverse of the order in which init starts them.
        AircraftBindingSyncManager.getInstance().stop();
        AircraftBindingManager.getInstance().stop();
        UidProvider.getInstance().stop();
        UIDWriter.getInstance().stop();
    }

    public void enableRealNameSystem(CommonCallbacks.CompletionCallback callback) {
        // getRealNameSystemEnabled reads this same key; here it is used as an action rather than
        // as a value to set.
        DJISDKCacheKey key = KeyHelper.getFlightControllerKey("RealNameSystemEnabled");
        DJISDKCache.getInstance()
                .performAction(key, new DJIActionCallback() {
                    @Override
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError djiError) {
                        CallbackDispatcher.postCompletionResult(callback, djiError);
                    }
                });
    }

    public AircraftBindingState getAircraftBindingState() {
        return AircraftBindingManager.getInstance().getBindingState();
    }

    public AppActivationState getAppActivationState() {
        return UIDWriter.getInstance().getActivationState();
    }

    public void getRealNameSystemEnabled(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCacheKey key = KeyHelper.getFlightControllerKey("RealNameSystemEnabled");
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djiSdkCacheParamValue) {
                // Success is posted only when both the value and its data are non-null, with the
                // data cast to Boolean.
                if (djiSdkCacheParamValue != null && djiSdkCacheParamValue.getData() != null) {
                    CallbackDispatcher.postCompletionSuccess(callback, (Boolean) djiSdkCacheParamValue.getData());
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.postCompletionFailure(callback, djiError);
            }
        });
    }

    public void init() {
        UIDWriter.getInstance().start();
        UidProvider.getInstance().start();
        AircraftBindingManager.getInstance().start();
        AircraftBindingSyncManager.getInstance().start();
    }

    public void removeAircraftBindingStateListener(AircraftBindingState.AircraftBindingStateListener listener) {
        AircraftBindingManager.getInstance().removeListener(listener);
    }

    public void removeAppActivationStateListener(AppActivationState.AppActivationStateListener listener) {
        UIDWriter.getInstance().removeListener(listener);
    }

    public void resetBindingState(CommonCallbacks.CompletionCallback callback) {
    }

    public void setCountryCodeEnabled(boolean enabled) {
        // The same flag is passed first to the sync manager and then to the binding manager.
        AircraftBindingSyncManager.getInstance().setEnabled(enabled);
        AircraftBindingManager.getInstance().setEnabled(enabled);
    }
}
