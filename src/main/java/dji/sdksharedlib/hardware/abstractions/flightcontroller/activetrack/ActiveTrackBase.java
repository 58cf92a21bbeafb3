/*
 * Defines the abstract base for the ActiveTrack components behind the intelligent flight assistant
 * keys. During init it registers the IntelligentFlightAssistantKey catalog against the concrete
 * class, subscribes the instance to the default EventBus and picks up the two parameter batchers.
 * Subclasses get pushed status through their @Subscribe methods and must implement every annotated
 * setter and getter, each of which reports its outcome through a Callback instead of returning a
 * value. destroy ends the EventBus subscription before the base teardown runs.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack;

import dji.common.mission.activetrack.ActiveTrackMode;
import dji.sdksharedlib.hardware.abstractions.BaseComponentAbstraction;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.params.ParamGetBatcher;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.params.ParamQueryBatcher;
import dji.sdksharedlib.store.Store;
import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses inherit the EventBus lifecycle and the batcher fields, so any subclass that overrides
 * init or destroy must call super to keep both.
 */
public abstract class ActiveTrackBase extends BaseComponentAbstraction {

    /**
     * Null until init runs; it is taken from ParamGetBatcher.getInstance(), so every instance that
     * has been initialised holds the same object that getInstance returns.
     */
    protected ParamGetBatcher flightStateCache;
    /**
     * Like flightStateCache, this is null before init and is filled from
     * ParamQueryBatcher.getInstance().
     */
    protected ParamQueryBatcher trackingStateCache;

    @Override // dji.sdksharedlib.hardware.abstractions.BaseComponentAbstraction
    protected void initializeKeys() {
        // getClass() passes the runtime subclass, so the keys are bound to the annotated methods
        // of the concrete handler rather than to this abstract class.
        registerKeys(dji.sdksharedlib.keycatalog.IntelligentFlightAssistantKey.class, getClass());
    }

    @Override // dji.sdksharedlib.hardware.abstractions.BaseComponentAbstraction
    public void init(String identifier, int dataFlow, String cacheBunchName, int updateInterval, Store store, ComponentAbstraction.InitCallback initCallback) {
        super.init(identifier, dataFlow, cacheBunchName, updateInterval, store, initCallback);
        // The default EventBus throws if an object registers twice, so this check lets init run
        // again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            // After this call the subclass's @Subscribe methods can run on EventBus threads, which
            // may be before the batcher fields below are set.
            EventBus.getDefault().register(this);
        }
        this.flightStateCache = ParamGetBatcher.getInstance();
        this.trackingStateCache = ParamQueryBatcher.getInstance();
    }

    @Override // dji.sdksharedlib.hardware.abstractions.BaseComponentAbstraction
    public void destroy() {
        // The check lets destroy run after a failed init, or a second time, without an EventBus
        // error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.destroy();
    }

    /**
     * Each CacheSetter names the key it writes, and the callback carries the result, usually after
     * an asynchronous command.
     */
    @CacheSetter(value = "ActiveBackwardFlyingEnabled")
    public abstract void setActiveBackwardFlyingEnabled(Boolean enable, ComponentAbstraction.Callback callback);

    @CacheSetter(value = "ActiveTrackCircularSpeed")
    public abstract void setActiveTrackCircularSpeed(Float speed, ComponentAbstraction.Callback callback);

    @CacheSetter(value = "ActiveTrackGPSAssistantEnabled")
    public abstract void setActiveTrackGPSAssistantEnabled(Boolean enable, ComponentAbstraction.Callback callback);

    @CacheSetter(value = "ActiveTrackMode")
    public abstract void setActiveTrackMode(ActiveTrackMode activeTrackMode, ComponentAbstraction.Callback callback);

    /**
     * This setter and the other two that take a primitive boolean cannot receive null, while the
     * Boolean setters can.
     */
    @CacheSetter(value = "CollisionAvoidanceEnabled")
    public abstract void setCollisionAvoidanceEnabled(boolean enable, ComponentAbstraction.Callback callback);

    @CacheSetter(value = "AdvancedGestureControlEnabled")
    public abstract void setAdvancedGestureControlEnabled(Boolean enable, ComponentAbstraction.Callback callback);

    @CacheSetter(value = "RoofAvoidance")
    public abstract void setRoofAvoidance(boolean enable, ComponentAbstraction.Callback callback);

    @CacheSetter(value = "VisionPositioningEnabled")
    public abstract void setVisionPositioningEnabled(boolean enable, ComponentAbstraction.Callback callback);

    /**
     * Getters return nothing; the value reaches the caller only through the callback.
     */
    @CacheGetter(value = "ActiveBackwardFlyingEnabled")
    public abstract void getActiveBackwardFlyingEnabled(ComponentAbstraction.Callback callback);

    @CacheGetter(value = "ActiveTrackCircularSpeed")
    public abstract void getActiveTrackCircularSpeed(ComponentAbstraction.Callback callback);

    @CacheGetter(value = "ActiveTrackGPSAssistantEnabled")
    public abstract void getActiveTrackGPSAssistantEnabled(ComponentAbstraction.Callback callback);

    @CacheGetter(value = "AdvancedGestureControlEnabled")
    public abstract void getAdvancedGestureControlEnabled(ComponentAbstraction.Callback callback);

    @CacheGetter(value = "RoofAvoidance")
    public abstract void getRoofAvoidance(ComponentAbstraction.Callback callback);

    @CacheGetter(value = "VisionPositioningEnabled")
    public abstract void getVisionPositioningEnabled(ComponentAbstraction.Callback callback);
}
