/*
 * Represents an aircraft product: typed getters pull its components out of the base class's
 * component and group maps. The name is read and written through flight-controller data requests,
 * and each outcome is posted to the caller's callback through CallbackDispatcher.
 */
package dji.sdk.products;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataFlycGetPlaneName;
import dji.midware.data.model.P3.DataFlycSetPlaneName;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.mobilerc.MobileRemoteController;
import dji.sdk.remotecontroller.RemoteController;

import java.util.ArrayList;
import java.util.List;

public class Aircraft extends BaseProduct {
    private static final String TAG = Aircraft.class.getSimpleName();
    private List<Battery> batteries = null;

    public synchronized List<Camera> getCameras() {
        // The group list is cast through a raw List without copying or checking element types, and
        // the result is null when no camera group is mapped.
        return (List<Camera>) (List) componentGroupMap.get(ComponentGroupKey.CameraGroup);
    }

    public FlightController getFlightController() {
        return (FlightController) componentMap.get(ComponentKey.FLIGHT_CONTROLLER);
    }

    /**
     * Synchronized so the typed list is built only once per group. After that the cached list is
     * returned until the group is rebuilt. If the group is absent, the result stays null and is
     * retried on the next call.
     */
    public synchronized List<Gimbal> getGimbals() {
        if (gimbals == null) {
            // This local shadows the field: this.gimbals is the cached typed list, while gimbals
            // here is the untyped group from the map.
            List<?> gimbals = componentGroupMap.get(ComponentGroupKey.GimbalGroup);
            if (gimbals != null) {
                this.gimbals = new ArrayList<>();
                for (int i = 0; i < gimbals.size(); i++) {
                    this.gimbals.add((Gimbal) gimbals.get(i));
                }
            }
        }
        return gimbals;
    }

    public MobileRemoteController getMobileRemoteController() {
        return (MobileRemoteController) componentMap.get(ComponentKey.MOBILE_REMOTE_CONTROLLER);
    }

    @Override
    public void getName(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        DataFlycGetPlaneName.getInstance().start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                // The Ccode from the failed request is converted to a DJIError before it is
                // posted.
                CallbackDispatcher.postCompletionFailure(callback, DJIError.getDJIError(ccode));
            }

            @Override
            public void onSuccess(Object o) {
                // The name is read back from the same shared request instance that ran the query,
                // not from the callback argument.
                String name = DataFlycGetPlaneName.getInstance().getName();
                CallbackDispatcher.postCompletionSuccess(callback, name);
            }
        });
    }

    public RemoteController getRemoteController() {
        return (RemoteController) componentMap.get(ComponentKey.REMOTE_CONTROLLER);
    }

    @Override
    public void setName(String name, final CommonCallbacks.CompletionCallback callback) {
        // Each call builds its own request that carries the new name.
        new DataFlycSetPlaneName().setName(name).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                // Failure is reported through postCompletionResult with the converted error, while
                // success passes null as the error.
                CallbackDispatcher.postCompletionResult(callback, DJIError.getDJIError(ccode));
            }

            @Override
            public void onSuccess(Object o) {
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        });
    }
}
