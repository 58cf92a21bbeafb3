// Stand-in for the drone SDK's internal class BaseFlightController (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

import dji.common.error.DJIError;
import dji.common.flightcontroller.UrgentStopMotorMode;
import dji.sdksharedlib.extension.params.FlycParamHelper;
import dji.sdksharedlib.hardware.abstractions.BaseComponentAbstraction;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.store.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a flight controller's abstraction. Once initialised it publishes its fields
 * (initFields) and starts its sub-abstractions (registerAbstractions). The settings a model does
 * not serve fail with COMMON_UNSUPPORTED; the subclasses override those they serve.
 */
public class BaseFlightController extends ComponentAbstraction {
    /** The number of IMUs; one unless a model says otherwise. */
    protected int imuCount = 1;
    /** Reads the flight controller's parameters. */
    protected FlycParamHelper paramHelper = FlycParamHelper.getInstance();

    private final List<BaseComponentAbstraction> subAbstractions = new ArrayList<BaseComponentAbstraction>();

    @Override
    public void initialize(String component, int index, Store store, InitCallback initCallback) {
        super.initialize(component, index, store, initCallback);
        initFields();
        registerAbstractions(store);
    }

    /** Publishes the controller's fields: the IMU count. */
    protected void initFields() {
        notifyValueChange(Integer.valueOf(imuCount), convertKey("ImuCount"));
    }

    /** Called when the controller is reset; nothing to clear by default. */
    protected void onReset() {
    }

    /** Starts the controller's sub-abstractions (addSubAbstraction); none by default. */
    protected void registerAbstractions(Store store) {
    }

    /** Starts a sub-abstraction under the given name and index; it is destroyed with this one. */
    protected void addSubAbstraction(BaseComponentAbstraction abstraction, String name, int index, Store store) {
        abstraction.init(name, index, null, 0, store, null);
        subAbstractions.add(abstraction);
    }

    /** The key of paramName for this flight controller. */
    protected DJISDKCacheKey convertKey(String paramName) {
        return buildKey(paramName);
    }

    @Override
    public void destroy() {
        for (BaseComponentAbstraction abstraction : subAbstractions) {
            abstraction.destroy();
        }
        subAbstractions.clear();
        super.destroy();
    }

    public void getUrgentStopMotorMode(Callback callback) {
        unsupported(callback);
    }

    public void setUrgentStopMotorMode(UrgentStopMotorMode mode, Callback callback) {
        unsupported(callback);
    }

    public void setTripod(boolean tripod, Callback callback) {
        unsupported(callback);
    }

    private static void unsupported(Callback callback) {
        if (callback != null) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        }
    }
}
