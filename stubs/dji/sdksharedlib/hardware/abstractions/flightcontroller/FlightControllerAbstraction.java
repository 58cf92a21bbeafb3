// Stand-in for the drone SDK's internal class FlightControllerAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

import dji.sdksharedlib.hardware.abstractions.BaseComponentAbstraction;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.keycatalog.KeyCatalog;
import dji.sdksharedlib.store.Store;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The flight controller's abstraction: it publishes the flight controller's values into the key
 * cache and carries out its actions (take-off, landing, motors, going home), which each subclass
 * implements. Its sub-components (such as the intelligent flight assistant) are started with it
 * and destroyed with it.
 */
public abstract class FlightControllerAbstraction extends ComponentAbstraction {
    private final List<BaseComponentAbstraction> subComponents = new CopyOnWriteArrayList<BaseComponentAbstraction>();

    /** Takes the component's address, then registers its keys and starts its sub-components. */
    @Override
    public void initialize(String component, int index, Store store, InitCallback initCallback) {
        super.initialize(component, index, store, initCallback);
        initializeComponentKeys();
        initializeSubComponents(store);
    }

    /** Registers the component's key catalog; none by default. */
    protected void initializeComponentKeys() {
    }

    protected void registerKeys(Class<? extends KeyCatalog> keyCatalog, Class<?> abstractionClass) {
        registerKeyCatalog(keyCatalog, abstractionClass);
    }

    /** Starts the sub-components (with addSubComponent); none by default. */
    protected void initializeSubComponents(Store store) {
    }

    /** Starts the sub-component under the given name and index, and keeps it until destroy. */
    protected void addSubComponent(BaseComponentAbstraction subComponent, String name, int index, Store store) {
        subComponent.init(name, index, null, 0, store, null);
        subComponents.add(subComponent);
    }

    /** Whether the values come from the aircraft's hardware (true unless a subclass makes them up). */
    protected boolean usesHardware() {
        return true;
    }

    /** The cache key of paramName for this component. */
    protected DJISDKCacheKey convertKey(String paramName) {
        return buildKey(paramName);
    }

    protected void notifyValueChange(Object value, String paramName) {
        updateValue(value, paramName);
    }

    protected void updateValue(Object value, DJISDKCacheKey key) {
        notifyValueChange(value, key);
    }

    @Override
    public void destroy() {
        for (BaseComponentAbstraction subComponent : subComponents) {
            subComponent.destroy();
        }
        subComponents.clear();
        super.destroy();
    }

    public abstract void takeOff(Callback callback);

    public abstract void autoLanding(Callback callback);

    public abstract void cancelAutoLanding(Callback callback);

    public abstract void turnOnMotors(Callback callback);

    public abstract void turnOffMotors(Callback callback);

    public abstract void goHome(Callback callback);

    public abstract void cancelGoHome(Callback callback);
}
