/*
 * Simulates the intelligent flight assistant component that the flight controller attaches,
 * reporting vision positioning as enabled or disabled. After init, a one-second loop flips a flag
 * and publishes it as "VisionPositioningEnabled", and destroy ends that loop.
 * setVisionPositioningEnabled publishes the requested value under the same key but does not change
 * the flag, so the loop's next tick overwrites it.
 */
package dji.internal.flightassist;

import dji.common.mission.activetrack.ActiveTrackMode;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction.Callback;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction.InitCallback;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.ActiveTrackBase;
import dji.sdksharedlib.store.Store;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SimulatedVisionPositioning extends ActiveTrackBase {

    /**
     * Read and flipped only by the toggle loop; it starts false, so the first value published is
     * true.
     */
    private boolean visionPositioningEnabled = false;

    private Subscription visionToggleSubscription;


    @Override
    public void setActiveTrackMode(ActiveTrackMode activeTrackMode, Callback callback) {

    }

    @Override
    public void getActiveTrackCircularSpeed(Callback callback) {

    }

    @Override
    public void setActiveTrackGPSAssistantEnabled(Boolean value, Callback callback) {

    }

    @Override
    public void setActiveTrackCircularSpeed(Float value, Callback callback) {

    }

    @Override
    public void init(String path, int seq, String cmd, int index, Store store, InitCallback callback) {
        // The toggle loop starts only after the base init returns.
        super.init(path, seq, cmd, index, store, callback);
        this.startVisionToggleLoop();
    }

    @Override
    public void setCollisionAvoidanceEnabled(boolean enabled, Callback callback) {
    }

    @Override
    protected void initializeComponentKeys() {
        super.initializeComponentKeys();
        registerKeys(dji.sdksharedlib.keycatalog.IntelligentFlightAssistantKeys.class, getClass());
    }

    @Override
    public void getActiveTrackGPSAssistantEnabled(Callback callback) {

    }

    @Override
    public void setAdvancedGestureControlEnabled(Boolean value, Callback callback) {
    }

    @Override
    public void setVisionPositioningEnabled(boolean enableVisionPositioning, Callback callback) {
        // The callback may be null; when one is given, success is reported right away.
        notifyValueChange(enableVisionPositioning, "VisionPositioningEnabled");
        if (callback != null) {
            callback.onSuccess((Object) null);
        }
    }

    public void startVisionToggleLoop(){
        // Cancelling an earlier loop first keeps a repeated init or call from running two toggles
        // whose flips would cancel each other.
        if (visionToggleSubscription != null) {
            visionToggleSubscription.unsubscribe();
        }
        visionToggleSubscription = Observable.timer(1000,TimeUnit.MILLISECONDS, Schedulers.computation()).flatMap(
                new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {
                        notifyValueChange(visionPositioningEnabled = !visionPositioningEnabled, "VisionPositioningEnabled");
                        return Observable.just(true);
                    }
                }
        ).repeat().subscribe();
    }

    @Override
    public void destroy() {
        // Clearing the reference lets a later start skip the unsubscribe.
        if (visionToggleSubscription != null) {
            visionToggleSubscription.unsubscribe();
            visionToggleSubscription = null;
        }
        super.destroy();
    }

    @Override
    public void getAdvancedGestureControlEnabled(Callback callback) {

    }

    @Override
    public void setActiveBackwardFlyingEnabled(Boolean value, Callback callback) {

    }

    @Override
    public void setRoofAvoidance(boolean enabled, Callback callback) {
    }

    @Override
    public void getVisionPositioningEnabled(Callback callback) {

    }

    @Override
    public void getRoofAvoidance(Callback callback) {

    }

    @Override
    public void getActiveBackwardFlyingEnabled(Callback callback) {

    }
}
