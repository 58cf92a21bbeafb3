/*
 * Asks the analytics server for an aircraft's real-name binding state, or to delete a binding, and
 * turns the untyped results into typed completion callbacks. Each public method wraps a private
 * request method. The request method adapts the server's feature-flag callback into a component
 * callback, and the public method checks the result type and posts success or failure through
 * CallbackDispatcher. Every failure reaches the caller as COMMON_UNKNOWN, whatever its cause.
 */
package dji.sdk.realname.aircraftbinding;

import android.content.Context;
import android.text.TextUtils;

import dji.common.error.DJIError;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.logics.realname.BindingStateResponse;
import dji.internal.logics.realname.DeleteBindResponse;
import dji.internal.network.AnalyticsServerClient;
import dji.internal.network.FeatureFlagsCallbacks;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

public class AircraftBindingApiClient {

    /**
     * Threshold of 10^-6 degrees that isValidLocation uses to treat a coordinate as zero; Math.pow
     * widens the float exponent to double.
     */
    private static double EPSILON = Math.pow(10, -6f);

    public AircraftBindingApiClient() {
    }

    private void requestBindingState(final String sn, LocationCoordinate2D location,
                                     final ComponentAbstraction.Callback callback2) {
        DJISDKManager sdk = DJISDKManager.getInstance();
        Context context = sdk.getContext();
        // Without a context the mobile country code cannot be read, and an empty serial has
        // nothing to look up, so both fail at once without a server call.
        if (context == null || TextUtils.isEmpty(sn)) {
            CallbackUtils.onFailure(callback2);
            return;
        }

        // A missing location is sent as Double.MIN_VALUE for both coordinates, which is the
        // smallest positive double, so the server still receives numeric values.
        if (location == null) {
            location = new LocationCoordinate2D(Double.MIN_VALUE, Double.MIN_VALUE);
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // Mobile country code from the device's resource configuration, sent along with the serial
        // and the coordinates.
        int mcc = context.getResources().getConfiguration().mcc;

        AnalyticsServerClient.getInstance().fetchBindingState(sn, mcc, lat, lon, new FeatureFlagsCallbacks.FeatureFlagsCallback() {
            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback2,  model);
            }

            @Override
            public void onFailure() {
                CallbackUtils.onFailure(callback2);
            }
        });
    }

    private void requestUnbind(String phoneNum, final ComponentAbstraction.Callback callback) {
        AnalyticsServerClient.getInstance().deleteBinding(phoneNum, new FeatureFlagsCallbacks.FeatureFlagsCallback() {
            @Override
            public void onSuccess(Object model) {
                // Only a DeleteBindResponse counts as success; a null model or a model of any
                // other type is reported as failure.
                if(model!=null && model instanceof DeleteBindResponse){
                    CallbackUtils.onSuccess(callback, model);
                }else{
                    CallbackUtils.onFailure(callback);
                }
            }

            @Override
            public void onFailure() {
                CallbackUtils.onFailure(callback);
            }
        });
    }

    private boolean isSimulatorStarted() {
        Object ret = ExtensionUtil.getValue("IsSimulatorStarted");
        return ExtensionUtil.toBoolean(ret);
    }

    // A location counts as valid only when both coordinates are away from zero and no simulator is running
    private boolean isValidLocation(LocationCoordinate2D location) {
        boolean ret = true;
        if (location == null || isSimulatorStarted()) {
            ret = false;
        } else {
            if (Math.abs(location.getLongitude()) <= EPSILON || Math.abs(location.getLatitude()) <= EPSILON) {
                ret = false;
            }
        }
        return ret;
    }

    public synchronized void queryBindingState(final String sn, LocationCoordinate2D location, final CommonCallbacks
            .CompletionCallbackWith<BindingStateResponse> callback) {
        requestBindingState(sn, location, new ComponentAbstraction.Callback() {
            @Override
            public void onFailure(DJIError djiError) {
                CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNKNOWN);
            }

            @Override
            public void onSuccess(Object data) {
                // This type check is what lets BindingStateCallback cast its result to
                // BindingStateResponse without checking it again.
                if (data != null && data instanceof BindingStateResponse) {
                    CallbackDispatcher.postCompletionSuccess(callback, (BindingStateResponse) data);
                } else {
                    CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNKNOWN);
                }
            }
        });
    }

    public synchronized void unbind(String phoneNum, final CommonCallbacks.CompletionCallback callback) {
        requestUnbind(phoneNum, new ComponentAbstraction.Callback() {
            @Override
            public void onFailure(DJIError djiError) {
                CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNKNOWN);
            }

            @Override
            public void onSuccess(Object data) {
                // Passing null as the error reports success; the DeleteBindResponse itself is not
                // handed to the caller.
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        });
    }
}
